/*
 * Lists language codes, one language_list_item row each, showing the display name, a blue
 * highlight on the selected language and an icon on available ones. setLanguages supplies the full
 * list and the available subset, setSelectedLanguage marks one language, and either call redraws
 * all rows. A click on a language other than the selected one is reported, with its availability,
 * to the Listener set through setListener.
 */
package net.pelraria.common.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.pelraria.common.BaseApplication;
import net.pelraria.common.R;
import net.pelraria.common.databinding.LanguageViewHolder;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.viewholder.BaseViewHolder;
import net.pelraria.common.util.ClickUtils;
import net.pelraria.common.util.LanguageUtils;

public class LanguageAdapter extends RecyclerView.Adapter {

    private List<String> languages = new ArrayList<>();
    private List<String> availableLanguages = new ArrayList<>();
    private Listener listener;
    /**
     * Null until setSelectedLanguage is called. While it is null, no row is highlighted and clicks
     * do nothing.
     */
    private String selectedLanguage;
    private Locale locale;

    public interface Listener {
        void onLanguageSelected(String language, boolean available);
    }

    public LanguageAdapter() {
        this.locale = BaseApplication.getInstance().getResources().getConfiguration().locale;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View baseView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.language_list_item, parent, false);

        return new BaseViewHolder<LanguageViewHolder>(baseView);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        LanguageViewHolder binding = (LanguageViewHolder) holder.getBinding();

        final String language = languages.get(position);
        binding.languageText.setText(LanguageUtils.getLanguageDisplayName(language));
        // The highlight match ignores case, so "EN" and "en" mark the same row.
        binding.languageText.setTextColor(selectedLanguage != null && language.equalsIgnoreCase(selectedLanguage) ?
                ContextCompat.getColor(BaseApplication.getInstance(), R.color.blue_500) :
                ContextCompat.getColor(BaseApplication.getInstance(), R.color.gray_700));

        binding.availableIcon.setVisibility(isAvailable(language) ? View.VISIBLE : View.GONE);

        ClickUtils.throttleClicks(binding.itemContainer)
                  .subscribe(v -> {
                      onLanguageClicked(language, v);
                  }, e -> {
                      logError(e);
                  });
    }

    private void onLanguageClicked(String language, Void v) {
        // Needs a listener and a selected language, and ignores a click on the selected language
        // itself. This check uses exact equals, while the highlight in bindHolder ignores case.
        if (listener != null && selectedLanguage != null && !language.equals(selectedLanguage)) {
            listener.onLanguageSelected(language, isAvailable(language));
        }
    }

    private static void logError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public void setLanguages(List<String> languages, List<String> availableLanguages) {
        // Both lists are stored as given, and isAvailable reads availableLanguages directly.
        this.languages = languages;
        this.availableLanguages = availableLanguages;

        notifyDataSetChanged();
    }

    public void setSelectedLanguage(String selectedLanguage) {
        this.selectedLanguage = selectedLanguage;

        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isAvailable(String language) {
        // A language counts as available if the list contains it exactly, or if it is "GLOBAL" in
        // any case, so "global" is available even when it is not in the list.
        return availableLanguages.contains(language) || language.equalsIgnoreCase("GLOBAL");
    }

}
