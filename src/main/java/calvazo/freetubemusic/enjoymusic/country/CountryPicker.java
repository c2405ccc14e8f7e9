/*
 * Builds a country-choice dialog from the fixed CODES list. getCountries resolves each code to a
 * display name through CountryUtil and to a flag drawable found by name, sorting by name if asked.
 * showDialog puts that list into an ArrayAdapter shown in a ListView. Typing in the search box
 * refills the adapter from the full list, and a tap passes the chosen Country to the listener and
 * dismisses the dialog. The Builder holds the settings until build copies them into final fields.
 */
package calvazo.freetubemusic.enjoymusic.country;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import calvazo.freetubemusic.enjoymusic.R;
import calvazo.freetubemusic.enjoymusic.country.listeners.OnCountryPickerListener;
import calvazo.freetubemusic.enjoymusic.util.CountryUtil;

/**
 * A dialog that lists the countries it offers with their flags, filters them by name as the user
 * types, and hands the tapped one to the listener. Built with a Builder; showDialog returns the
 * dialog for the caller to show.
 */
public class CountryPicker {
    /**
     * This is the only sortBy value acted on; the Builder's default of 0 keeps the CODES order.
     */
    public static final int SORT_BY_NAME = 1;
    /** The codes offered, each with a flag_<code> drawable. */
    private static final String[] CODES = {"US", "GB", "CA", "AU", "DE", "FR", "ES", "IT", "NL", "SE",
            "BR", "MX", "AR", "JP", "KR", "IN", "ID", "RU", "TR", "ZA"};

    private final Context context;
    private final OnCountryPickerListener listener;
    private final boolean canSearch;
    private final int sortBy;

    private CountryPicker(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        canSearch = builder.canSearch;
        sortBy = builder.sortBy;
    }

    public Dialog showDialog(Activity activity) {
        // The full list is kept apart from the adapter's own copy, because the filter clears the
        // adapter and refills it from this one.
        final List<Country> countries = getCountries();
        View view = LayoutInflater.from(activity).inflate(R.layout.country_picker, null);
        final ArrayAdapter<Country> adapter = new ArrayAdapter<Country>(activity,
                android.R.layout.simple_list_item_1, new ArrayList<>(countries)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast holds because the base adapter inflates or reuses
                // android.R.layout.simple_list_item_1, whose root is a TextView. The text is then
                // replaced by the name instead of Country's toString.
                TextView row = (TextView) super.getView(position, convertView, parent);
                Country country = getItem(position);
                row.setText(country.getName());
                // A flag id of 0, from a missing flag_ drawable, draws no icon. The padding of 24
                // is in pixels.
                row.setCompoundDrawablesWithIntrinsicBounds(country.getFlag(), 0, 0, 0);
                row.setCompoundDrawablePadding(24);
                return row;
            }
        };
        ListView list = view.findViewById(R.id.country_list);
        list.setAdapter(adapter);
        EditText search = view.findViewById(R.id.country_search);
        // With searching off, the box is hidden but its watcher is still attached.
        search.setVisibility(canSearch ? View.VISIBLE : View.GONE);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-insensitive substring test on the name, so "an" keeps France,
                // Canada and Japan. An empty query keeps every country, which restores the full
                // list.
                String query = s.toString().trim().toLowerCase(Locale.US);
                adapter.clear();
                for (Country country : countries) {
                    if (country.getName().toLowerCase(Locale.US).contains(query)) {
                        adapter.add(country);
                    }
                }
            }
        });
        final Dialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.select_country)
                .setView(view).create();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (listener != null) {
                    // The item is read from the adapter, not the full list, so the position refers
                    // to the filtered rows.
                    listener.onSelectCountry(adapter.getItem(position));
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    private List<Country> getCountries() {
        List<Country> countries = new ArrayList<>();
        for (String code : CODES) {
            // getIdentifier returns 0 when no matching drawable exists. For example, "US" looks up
            // flag_us.
            int flag = context.getResources().getIdentifier("flag_" + code.toLowerCase(Locale.US),
                    "drawable", context.getPackageName());
            countries.add(new Country(code, CountryUtil.getCountryNameByCode(code), flag));
        }
        if (sortBy == SORT_BY_NAME) {
            Collections.sort(countries, new Comparator<Country>() {
                @Override
                public int compare(Country a, Country b) {
                    // Plain String.compareTo is case-sensitive and ignores locale collation rules.
                    return a.getName().compareTo(b.getName());
                }
            });
        }
        return countries;
    }

    public static class Builder {
        private Context context;
        private OnCountryPickerListener listener;
        private boolean canSearch = true;
        private int sortBy;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder listener(OnCountryPickerListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder canSearch(boolean canSearch) {
            this.canSearch = canSearch;
            return this;
        }

        public Builder sortBy(int sortBy) {
            this.sortBy = sortBy;
            return this;
        }

        public CountryPicker build() {
            return new CountryPicker(this);
        }
    }
}
