/*
 * Chooses a table of caller ID UI strings for the default locale. A static, unmodifiable map built
 * once holds one table per language key, and forCurrentLocale turns the locale's language, plus
 * the country for Spanish and Portuguese, into a key and falls back to English. Each table
 * subclasses StringTable, whose fields hold English text that translations overwrite in their
 * constructors.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Provides string localization for Caller ID views.
 */
public class LocalizedStrings
{
    /**
     * Each table is created once, and the same instance is returned on every lookup; its fields
     * are public and mutable, so a change made by one caller is seen by all later ones.
     */
    private static final Map<String, StringTable> stringsByLanguage =
            Collections.unmodifiableMap(new HashMap<String, StringTable>(){
                // Needed because the anonymous HashMap subclass is serializable.
                private static final long serialVersionUID = 4010297242206593546L;

				{
                    put("cs", new StringsCs());
                    put("da", new StringsDanish());
                    put("de", new StringsGerman());
                    put("en", new EnglishStrings());
                    // Spanish and Portuguese have only regional keys and no plain "es" or "pt", so
                    // they are reached only through the switch below.
                    put("es-rES", new SpanishStrings());
                    put("es-rLA", new CallerIdStringsEs());
                    put("fi", new CallerIdStringsFi());
                    put("fr", new CallerIdStringsFr());
                    put("hi", new HindiStrings());
                    put("hu", new HungarianStrings());
                    // Keys are matched against Locale.getLanguage(), so each key must be the code
                    // that method returns.
                    put("in", new IndonesianStrings());
                    put("it", new ItalianLabels());
                    put("ja", new JapaneseStrings());
                    put("ko", new KoreanStrings());
                    put("nl", new DutchCallerIdStrings());
                    put("pl", new CallerIdStringsPl());
                    put("pt-rBR", new CallerIdStringsPtBr());
                    put("pt-rPT", new CallerIdStringsPtPt());
                    put("ro", new StringsRo());
                    put("ru", new StringsRussian());
                    put("sk", new SlovakStrings());
                    put("sl", new SlovenianStrings());
                    put("sv", new CallerIdStringsSv());
                    put("th", new ThaiCallerIdStrings());
                    put("tl", new TagalogCallerIdStrings());
                    put("tr", new CallerIdStringsTr());
                    put("uk", new CallerIdStringsUk());
                    put("vi", new CallerIdStringsVi());
                }


            });

    private static final String TAG = LocalizedStrings.class.getName();



    /**
     * Gets the translations for the current locale if available or English otherwise.
     */
    public static StringTable forCurrentLocale(){
        Logger.debug();

        new StringBuilder("Current country:").append(Locale.getDefault().getCountry()).append(" ,Current language:")
                .append(Locale.getDefault().getLanguage());

        Logger.debug();

        // Reads the default locale at call time, so a locale change is picked up on the next call
        // rather than cached.
        String loc = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();

        // For example, es with country MX gives es-rLA and es with ES gives es-rES; pt with no
        // country gives pt-rBR. contentEquals is case-sensitive, so only uppercase ES or PT
        // selects the European tables.
        switch (loc){
            case "es":{
                if(country.contentEquals("ES")){
                    loc = "es-rES";
                }else{
                    loc = "es-rLA";
                }
                break;
            }
            case "pt":{
                if(country.contentEquals("PT")){
                    loc = "pt-rPT";
                }else{
                    loc = "pt-rBR";
                }
                break;
            }
            default:
                break;
        }
        // Any language without a table, such as zh, gets the English table, so the lookup below
        // never returns null.
        if(!stringsByLanguage.containsKey(loc)){
            loc = "en";
        }

        return stringsByLanguage.get(loc);
    }

    /**
     * Represents the localized Caller ID string translations.
     */
    public static abstract class StringTable
    {
        /**
         * Each field starts with English text, so a subclass that leaves a field unassigned shows
         * English for it.
         */
        public String noNetworkResults = "Sorry, no results due to poor network coverage.";
        public String privateNumber = "Private number...";
        public String searching = "Searching...";
        public String callComplete = "Call complete";
        public String noAnswer = "No answer";
        public String other = "Other";
        public String redial = "Redial";
        public String callNow = "Call now";
        public String save = "Save";
        /**
         * The shown translations keep the ##1 token as well.
         */
        public String missedCallAt = "Missed call at: ##1";
        public String contactSaved = "Contact saved";
        public String newContact = "New Contact";
        public String send = "Send";
        public String foundIn = "Found in";
        public String foundInContacts = "Found in contacts";
        public String writeReview = "Write a review (optional)";
        public String ratingSent = "Rating sent";
        public String rateCompany = "Rate this company";
        public String settings = "settings";
        public String callerIdSettings = "Caller ID settings";
        public String missedCall = "Missed call";
        public String missedCallDescription = "Caller ID after a missed call with the option to save the number or call back.";
        public String completedCall = "Completed call";
        public String completedCallDescription = "Caller ID after a call is completed with the option to save the number or call back.";
        public String noAnswerTitle = "No answer";
        public String unansweredCallDescription = "Caller ID after an unanswered call with the option to save the number or call back.";
        public String realtimeCallerId = "Real-time caller ID";
        public String callerIdDescription = "Identify callers - even the ones not in your contact list.";
        public String extras = "Extras";
        public String showCallerIdContacts = "Show caller ID for contacts in phonebook";
        public String realtimeCallerIdPlacement = "Placement of real-time caller ID";
        public String placement = "Placement";
        public String top = "Top";
        public String center = "Center";
        public String bottom = "Bottom";
        public String about = "About";
        public String readTerms = "Read the Usage and Privacy Terms";
        public String version = "Version";
        public String currentScreen = "Current screen";
        public String changesNotice = "Changes will take effect in a few minutes";
        public String pleaseNote = "Please note";
        public String realtimeCallerIdNote = "Real-time caller ID can only be active with at least one other caller ID feature activated.";
        public String freeCallerIdTitle = "Free Caller ID";
        /**
         * Begins mid-sentence in lowercase and uses blank lines between paragraphs, as the shown
         * translations do.
         */
        public String freeCallerIdDescription = "now has free caller ID. It will identify callers for you - even the ones not in your contact list. Caller ID will show as a pop-up after calls and you can fully adjust it to your preferences.\n\nEnable/disable caller ID in settings at any time.\n\nRead the Usage and Privacy Terms";
        public String goToApp = "Go to app";
    }
}
