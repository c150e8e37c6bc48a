/*
 * Holds integer resource constants, grouped into nested holder classes by kind: drawables,
 * layouts, view ids, strings, colors, dimensions and styles. Every value is a compile-time
 * constant, so the compiler inlines it into each class that reads it. Changing one therefore means
 * recompiling those callers.
 */
package talvator.OSPPRE;

public final class PluginResources {
    /**
     * A private constructor keeps the holder from being instantiated; it serves only as a
     * namespace for its nested classes.
     */
    private PluginResources() {
    }

    /**
     * Button background and radio button drawables. The dark and light families each have a base,
     * a disabled and a selected entry.
     */
    public static final class Drawables {
        public static final int btn_gray = 2130903046;
        public static final int btn_light_gray = 2130903047;
        public static final int new_dark_button_bg = 2130903062;
        public static final int new_dark_button_disabled = 2130903063;
        public static final int new_dark_button_selected = 2130903064;
        public static final int new_light_button_bg = 2130903065;
        public static final int new_light_button_disabled = 2130903066;
        public static final int new_light_button_selected = 2130903067;
        public static final int radio_button = 2130903072;

        /**
         * Each nested holder has its own private constructor, so none of them can be instantiated
         * either.
         */
        private Drawables() {
        }
    }

    /**
     * Layout constants, all with the reusable_ prefix.
     */
    public static final class Layouts {
        public static final int reusable_confirm = 2131034143;
        public static final int reusable_navigation = 2131034144;
        public static final int reusable_search_header = 2131034147;
        public static final int reusable_submit = 2131034148;
        public static final int reusable_top_bar = 2131034151;

        private Layouts() {
        }
    }

    /**
     * View id constants. Ids.header and Dimens.header share a name but are separate fields, told
     * apart only by their enclosing class.
     */
    public static final class Ids {
        public static final int backButton = 2130968587;
        public static final int cancelButton = 2130968603;
        public static final int confirmButton = 2130968621;
        public static final int header = 2130968695;
        public static final int logo = 2130968719;
        public static final int scrollView = 2130968803;
        public static final int submitButton = 2130968844;
        public static final int time = 2130968855;

        private Ids() {
        }
    }

    /**
     * String constants, including the text for the back, cancel, next and submit buttons.
     */
    public static final class Strings {
        public static final int app_name = 2131099659;
        public static final int backButtonText = 2131099667;
        public static final int cancelButtonText = 2131099684;
        public static final int confirm = 2131099698;
        public static final int new_search_default = 2131099812;
        public static final int nextButtonText = 2131099816;
        public static final int submitButtonText = 2131099896;

        private Strings() {
        }
    }

    public static final class Colors {
        public static final int dark_green = 2130771971;
        public static final int dark_red = 2130771972;
        public static final int darker_gray = 2130771973;
        public static final int gray = 2130771975;
        public static final int lighter_gray = 2130771980;
        public static final int primary = 2130771984;
        public static final int red = 2130771985;
        public static final int white = 2130771986;
        public static final int yellow = 2130771987;

        private Colors() {
        }
    }

    /**
     * Two dimension constants, fontSize and header.
     */
    public static final class Dimens {
        public static final int fontSize = 2130837510;
        public static final int header = 2130837511;

        private Dimens() {
        }
    }

    /**
     * Style constants. Styles.AppTheme is a field of this class and is separate from the
     * R.style.AppTheme used elsewhere, even though the names match.
     */
    public static final class Styles {
        public static final int ATAKEditText = 2131165184;
        public static final int TalvaTorTheme = 2131165185;
        public static final int ATAKSpinner = 2131165186;
        public static final int ATAKSpinnerItem = 2131165187;
        public static final int ATAKTheme = 2131165188;
        public static final int AppBaseTheme = 2131165189;
        public static final int AppTheme = 2131165190;
        public static final int CheckBoxStyle = 2131165191;
        public static final int FullDropdownStyle = 2131165192;
        public static final int RadioButtonStyle = 2131165194;
        public static final int darkButton = 2131165195;
        public static final int lighterButton = 2131165198;
        public static final int unpaddedButton = 2131165200;

        private Styles() {
        }
    }
}
