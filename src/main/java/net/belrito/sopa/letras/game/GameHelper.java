/*
 * Static helpers shared by the screens: the app's resources in the chosen language, the day or
 * night colours of a screen's background and common header, and the pressed look of buttons. Every
 * activity passed to applyHeaderTheme needs title_2_container, title_2 and back views. The colour
 * it returns is then used for the screen's other text.
 */
package net.belrito.sopa.letras.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belrito.wordsearch.korean.R;

import common.app.base.core.storage.Prefs;

import java.util.Locale;

public class GameHelper {

    /**
     * The app's resources in the stored language, or the device's own while none is stored.
     */
    public static Resources getLocalizedResources(Context context) {
        String language = Prefs.getString(context, context.getString(R.string.pref_key_language), null);
        if (language == null) return context.getResources();

        // The current configuration is copied so that only the locale differs.
        // createConfigurationContext returns new resources and leaves the context's own unchanged.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // A stored code such as ko gives the Korean strings where the resources have them and the
        // default strings elsewhere.
        config.setLocale(new Locale(language));
        return context.createConfigurationContext(config).getResources();
    }

    /** Colours the background and header of a screen; returns the colour of its other text. */
    public static int applyHeaderTheme(Activity activity, boolean nightModeOn) {
        activity.getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(activity, nightModeOn ? R.color.app_bg_n : R.color.app_bg));
        activity.findViewById(R.id.title_2_container).setBackgroundColor(ContextCompat.getColor(activity, nightModeOn ? R.color.secondary_color_n : R.color.secondary_color));
        ((TextView) activity.findViewById(R.id.title_2)).setTextColor(ContextCompat.getColor(activity, nightModeOn ? R.color.text_color_n : R.color.button_text));
        ((ImageButton) activity.findViewById(R.id.back)).setImageResource(nightModeOn ? R.drawable.arrow_left_n : R.drawable.arrow_left);
        // In night mode the returned colour matches the header title; in day mode it is a separate
        // colour.
        return ContextCompat.getColor(activity, nightModeOn ? R.color.text_color_n : R.color.pause_btn_color);
    }

    public static void pressDown(View view) {
        // pressDown and pressUp are used as a pair: alpha 0.6 dims the view while it is pressed,
        // and 1 restores it.
        view.setAlpha(0.6f);
    }

    public static void pressUp(View view) {
        view.setAlpha(1f);
    }
}
