/*
 * Callbacks for the OK and cancel outcomes of a dialog.
 */
package calvazo.freetubemusic.enjoymusic.dialog;

public interface IDialogInterface {
    void OnPositiveClick();

    void OnNegativeClick();
}
