package calvazo.freetubemusic.enjoymusic.country.listeners;

import calvazo.freetubemusic.enjoymusic.country.Country;

/**
 * Told of the country the user taps in the picker.
 */
public interface OnCountryPickerListener {
    void onSelectCountry(Country country);
}
