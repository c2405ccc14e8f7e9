/*
 * Declares an empty class with no fields or methods.
 */
package calvazo.freetubemusic.enjoymusic.home;

public class BottomNavigationViewHelper {
}
