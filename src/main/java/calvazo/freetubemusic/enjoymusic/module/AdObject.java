/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package calvazo.freetubemusic.enjoymusic.module;

public class AdObject {
}
