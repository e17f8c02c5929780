/*
 * Splits smart action URLs of the form name/main?key=value&... into an action name, a main
 * parameter and a map of optional parameters. createSmartActionURL strips an asset-file prefix and
 * cuts the name at the first slash. createSmartActionParameters splits the rest at '?', and
 * parseParameters turns the query into the map. Keys are lower-cased, and tokens without '=' are
 * stored under numbered __id keys; parseParametersPutStandardID and splitUrl rename the first of
 * these to "id". SmartActionURL and SmartActionParameters hold the results in final fields and
 * offer case-insensitive comparisons.
 */
package com.syrivel.atouch.domain.smartaction;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.common.util.StringUtil;
import com.syrivel.domain.Constants;

import java.util.HashMap;

public class SmartActionURLParser {

    /**
     * Prefix for tokens given without '='; a counter starting at 1 is appended, giving __id1,
     * __id2 and so on.
     */
    public static final String KEYLESS_PARAM_PREFIX_ID = "__id";

    /**
     * Matches letters and digits directly before a '?' or the end of input; the lookahead keeps
     * the '?' out of the match, so the match may be empty.
     */
    private final static String PAGE_NAME_REGEXP = "[a-zA-Z0-9]*(?=\\?|$)";


    /**
     * fullURL must not be null. Tracing "openPage/home?tab=2&x" gives name "openPage", main "home"
     * and the map {tab=2, __id1=x}; a bare "logout" gives name "logout" with an empty main
     * parameter and an empty map.
     */
    public static SmartActionURL createSmartActionURL(String fullURL) {
        // Removes the Android asset-file prefix wherever it occurs, so a prefixed link parses the
        // same as the bare action string.
        fullURL = fullURL.replace("file:///android_asset/", Constants.EMPTY_STRING);
        // The limit of 2 splits only at the first slash, so any later slashes stay inside the
        // remainder.
        String[] parts = fullURL.split("/", 2);
        if(parts.length > 1) {
            return new SmartActionURL(parts[0], createSmartActionParameters(parts[1]));
        }
        else if(parts.length > 0) {
            // With no slash, a '?' may still follow the name directly. The re-added '?' makes the
            // main parameter empty, so "scan?mode=1" gives name "scan", main "" and {mode=1}.
            String[] smartActionNameValues = fullURL.split("\\?");
            if(smartActionNameValues.length > 1) {
                return new SmartActionURL(smartActionNameValues[0], createSmartActionParameters("?" + smartActionNameValues[1]));
            }
            else {
                return new SmartActionURL(parts[0]);
            }
        }
        else {
            return null;
        }
    }

    /**
     * The main parameter is the text before the first '?' and the query is the text after it; with
     * no query the map is empty, so "home?tab=2" gives main "home" and {tab=2}.
     */
    private static SmartActionParameters createSmartActionParameters(String fullURL) {
        String[] parts = fullURL.split("\\?");
        String name = (parts.length > 0) ? parts[0] : Constants.EMPTY_STRING;
        HashMap<String, String> params = (parts.length > 1) ? parseParameters(parts[1]) : new HashMap<String, String>() ;
        return new SmartActionParameters(name, params);
    }

    /**
     * Splits the string on '&'. A token containing '=' maps its lower-cased key to everything
     * after the first '=', with the value's case kept, so "Tab=a=b" gives tab -> "a=b". Tokens
     * without '=' take __id keys numbered in order of appearance. When a key repeats, the last
     * value wins.
     */
    public static HashMap<String, String> parseParameters(String parametersSubstringFromUrl) {
        final HashMap<String, String> params = new HashMap<String, String>();
        int freeParamIndex = 1;
        for (String token : parametersSubstringFromUrl.split("&")) {
            int equalsIndex = token.indexOf('=');
            if(equalsIndex == -1) {
                //sections without an equals character will be trapped as keyless params
                params.put(KEYLESS_PARAM_PREFIX_ID + freeParamIndex, token);
                freeParamIndex++;
            }
            else {
                params.put(token.substring(0, equalsIndex).toLowerCase(), token.substring(equalsIndex + 1));
            }
        }
        return params;
    }

    /**
     * After the same parsing, the first keyless token is renamed to "id", so "42&x=1" gives
     * {id=42, x=1}. Later keyless tokens keep their __id keys, and the renamed token overwrites
     * any explicit id=.
     */
    public static HashMap<String, String> parseParametersPutStandardID(String parameters) {
        HashMap<String,String> parsed = parseParameters(parameters);
        if(parsed.containsKey(KEYLESS_PARAM_PREFIX_ID + "1")) {
            parsed.put("id", parsed.remove(KEYLESS_PARAM_PREFIX_ID + "1"));
        }
        return parsed;
    }

    /**
     * Returns only the optional-parameter map of a full URL, with the first keyless token renamed
     * to "id"; "openPage/home?42" gives {id=42}. The action name and main parameter are dropped.
     */
    public static HashMap<String, String> splitUrl(String actionLink) {

        SmartActionURL smartActionUrl = createSmartActionURL(actionLink);
        SmartActionParameters params = smartActionUrl.getParams();
        HashMap<String, String> splittedUrl = params.getOptional();

        if(splittedUrl.containsKey(KEYLESS_PARAM_PREFIX_ID + "1")) {
            splittedUrl.put("id", splittedUrl.remove(KEYLESS_PARAM_PREFIX_ID + "1"));
        }
        return splittedUrl;
    }

    /**
     * Applies PAGE_NAME_REGEXP through the case-insensitive helper; an empty result falls back to
     * "mainMenu".
     */
    public static String resolveTargetPageId(String url) {
        String pageId = StringUtils.resolveMatchedCaseInsensitiveString(url, PAGE_NAME_REGEXP);
        return (pageId.length() == 0) ? "mainMenu" : pageId;
    }

    /**
     * Parsed action name together with its parameters. The constructors are private, so instances
     * come only from the enclosing parser.
     */
    public static class SmartActionURL {

        private final String smartActionName;
        private final SmartActionParameters smartActionParameters;

        private SmartActionURL(String smartActionName, SmartActionParameters smartActionParameters) {
            super();
            this.smartActionName = smartActionName;
            this.smartActionParameters = smartActionParameters;
        }

        /**
         * A name-only action gets an empty parameter set instead of null.
         */
        private SmartActionURL(String smartActionName) {
            this(smartActionName, new SmartActionParameters());
        }

        public String getSmartActionName() {
            return smartActionName;
        }

        public SmartActionParameters getParams() {
            return smartActionParameters;
        }

        public boolean mainParameterEquals(String parameter) {
            return smartActionParameters.mainParameterEquals(parameter);
        }

        public boolean optionalParametersContainKey(String key) {
            return smartActionParameters.optionalParametersContainKey(key);
        }

        public boolean optionalParametersItemEquals(String key, String value) {
            return smartActionParameters.optionalParametersItemEquals(key, value);
        }
    }

    /**
     * Main parameter plus the optional key/value map. getOptional returns the live map, so a
     * caller's changes, such as the renaming in splitUrl, show in this object.
     */
    public static class SmartActionParameters {

        private final String mainParameter;
        private final HashMap<String, String> optionalParameters;

        private SmartActionParameters(String name, HashMap<String, String> optionalParameters) {
            super();
            this.mainParameter = name;
            this.optionalParameters = optionalParameters;
        }

        private SmartActionParameters() {
            this(StringUtil.EMPTY_STRING, new HashMap<String, String>());
        }

        public String getMain() {
            return mainParameter;
        }

        public HashMap<String, String> getOptional() {
            return optionalParameters;
        }

        /**
         * Compares case-insensitively and returns false for a null argument.
         */
        public boolean mainParameterEquals(String parameter) {
            return mainParameter.equalsIgnoreCase(parameter);
        }

        /**
         * Lookup is case-sensitive, and parseParameters stores keys lower-cased, so keys must be
         * passed in lower case to be found.
         */
        public boolean optionalParametersContainKey(String key) {
            return optionalParameters.containsKey(key);
        }

        /**
         * Values are compared case-insensitively; a key missing from the map makes get return
         * null, and this call then throws NullPointerException.
         */
        public boolean optionalParametersItemEquals(String key, String value) {
            return optionalParameters.get(key).equalsIgnoreCase(value);
        }
    }
}
