package com.quavovex.www.quavovex_library.base;

import com.frank.www.base_library.application.BaseApplication;
import com.quavovex.www.quavovex.manager.ServiceInit;
import com.quavovex.www.quavovex_library.config.BoxLocale;
import com.quavovex.www.quavovex_library.manager.MarketPairManager;
import com.quavovex.www.quavovex_library.manager.NightModeManager;
import com.quavovex.www.quavovex_library.utils.LanguageUtils;

import java.util.Locale;

/**
 * The app's application class (named in the manifest); its onCreate does the start-up.
 */
public class QuavovexBaseApplication extends BaseApplication {
    public static QuavovexBaseApplication instance;

    /** The languages in the order of BaseApplication.language_type. */
    private static final Locale[] LANGUAGE_TYPES = {BoxLocale.SIMPLIFIED_CHINESE, BoxLocale.ENGLISH,
            BoxLocale.KOREAN, BoxLocale.RUSSIAN, BoxLocale.VIETNAMESE, BoxLocale.INDONESIA,
            BoxLocale.SPANISH, BoxLocale.PORTUGUESE, BoxLocale.JAPANESE, BoxLocale.TURKISH};

    public static QuavovexBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        changeAppLanguage();
        NightModeManager.INSTANCE.init();
        ServiceInit.init();
        MarketPairManager.INSTANCE.request();
    }

    /**
     * Puts the saved language (the system's on first start) into the application's resources and
     * into language_type; English when it is none of the app's languages.
     */
    public void changeAppLanguage() {
        Locale locale = LanguageUtils.getLocale(this);
        LanguageUtils.changeAppLanguage(getResources(), locale);
        language_type = 1;
        for (int i = 0; i < LANGUAGE_TYPES.length; i++) {
            if (LANGUAGE_TYPES[i].getLanguage().equals(locale.getLanguage())) {
                language_type = i;
            }
        }
    }

    /** The message for a server error code: the string "error_CODE", else the code itself. */
    public String getErrMsgByCode(String code) {
        int id = getResources().getIdentifier("error_" + code, "string", getPackageName());
        return id != 0 ? getString(id) : code;
    }
}
