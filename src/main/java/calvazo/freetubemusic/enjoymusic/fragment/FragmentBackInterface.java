/*
 * Declares a single back-press hook that returns a boolean; BaseFragment implements it as false.
 */
package calvazo.freetubemusic.enjoymusic.fragment;

public interface FragmentBackInterface {
    boolean onBackPressed();
}
