/*
 * Static helpers that read and write typed values in one private shared-preferences file, whose
 * name comes from a string resource looked up once and then cached. Each write opens an editor,
 * applies one change and commits it synchronously, returning whether the commit succeeded. Short
 * arrays are stored as one semicolon-joined string and split again on read, and locales go through
 * LocaleUtils string conversion. Reads fall back to a default when the key is absent: an empty
 * string, zero or false for the overloads that take no default.
 */
package com.syrivel.android.core.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.locale.LocaleUtils;

import java.util.Locale;

/*
 * Permet de manipuler les préférences et shared preferences de manière plus aisée.
 */
public class SharedPreferencesService
{

    /**
     * Null until the first access; after that, resource lookups through later contexts are no
     * longer made.
     */
    private static String PREFS_FILE_NAME;

    /**
     * Used by both combine and getShortArray, so stored values must not contain it, which holds
     * for the decimal text of a Short.
     */
    public static final String ARRAY_SEPARATOR = ";";



    public static boolean removePreference( Context context, String key )
    {
        SharedPreferences.Editor editor = getSharedPreferences( context ).edit();
        editor.remove( key );
        // commit writes synchronously and reports success, so callers can act on the boolean
        // result.
        return editor.commit();
    }

    public static boolean storePreference( Context context, String key, String value )
    {
        SharedPreferences.Editor editor = getSharedPreferences( context ).edit();
        editor.putString( key, value );
        return editor.commit();
    }

    public static boolean storePreference( Context context, String key, boolean value )
    {
        SharedPreferences.Editor editor = getSharedPreferences( context ).edit();
        editor.putBoolean( key, value );
        return editor.commit();
    }

    public static boolean storePreference( Context context, String key, int value )
    {
        SharedPreferences.Editor editor = getSharedPreferences( context ).edit();
        editor.putInt( key, value );
        return editor.commit();
    }

    public static boolean storePreference( Context context, String key, long value )
    {
        SharedPreferences.Editor editor = getSharedPreferences( context ).edit();
        editor.putLong( key, value );
        return editor.commit();
    }

    public static boolean storePreference( Context context, String key, float value )
    {
        SharedPreferences.Editor editor = getSharedPreferences( context ).edit();
        editor.putFloat( key, value );
        return editor.commit();
    }

    static boolean storePreference( Context context, String key, Short[] value )
    {
        // Example: {3, 7} becomes "3;7". An empty array gives null, and putting a null string
        // removes the key, so a later getShortArray sees the empty default and returns an empty
        // array.
        String shortConcatenation = combine( value, ARRAY_SEPARATOR );
        return storePreference( context, key, shortConcatenation );
    }

    /**
     * The first element is appended before the loop so the separator appears only between
     * elements. Returns null rather than an empty string for an empty array, and a null element
     * throws NullPointerException.
     */
    private static <T> String combine( T[] array, String separator )
    {

        int m = array.length;
        if ( m == 0 )
            return null;
        StringBuilder builder = new StringBuilder();
        builder.append( array[0].toString() );
        for ( int i = 1; i < m; i++ )
        {
            builder.append( separator );
            builder.append( array[i].toString() );
        }
        return builder.toString();
    }

    static boolean storePreference( Context context, String key, Locale locale )
    {
        String localeString = LocaleUtils.localeToString( locale );
        return storePreference( context, key, localeString );
    }

    public static SharedPreferences getSharedPreferences( Context context )
    {
        // Every helper goes through here, so all of them share the same file, which MODE_PRIVATE
        // keeps readable only by this app.
        return context.getSharedPreferences( resolvePreferenceFileName( context ), Context.MODE_PRIVATE );
    }

    public static String getString( Context context, String key )
    {
        return getString( context, key, "" );
    }

    static String getString( Context context, String key, String defaultValue )
    {
        SharedPreferences settings = getSharedPreferences( context );
        return settings.getString( key, defaultValue );
    }

    static int getInt( Context context, String key, int defaultValue )
    {
        SharedPreferences settings = getSharedPreferences( context );
        return settings.getInt( key, defaultValue );
    }

    public static long getLong( Context context, String key, long defaultValue )
    {
        SharedPreferences settings = getSharedPreferences( context );
        return settings.getLong( key, defaultValue );

    }

    public static float getFloat( Context context, String key, float defaultValue )
    {
        SharedPreferences settings = getSharedPreferences( context );
        return settings.getFloat( key, defaultValue );
    }

    public static int getInt( Context context, String key )
    {
        return getInt( context, key, 0 );
    }

    public static boolean getBoolean( Context context, String key )
    {
        return getBoolean( context, key, false );
    }

    static boolean getBoolean( Context context, String key, boolean defaultValue )
    {
        SharedPreferences settings = getSharedPreferences( context );
        return settings.getBoolean( key, defaultValue );
    }

    static boolean getBoolean( Context context, int key, boolean defaultValue )
    {
        // Reads a string resource by id, not a stored preference; Boolean.valueOf gives true only
        // for "true" in any letter case, so a resource of "yes" gives false.
        String s = context.getString( key );
        return Boolean.valueOf( s );
    }

    static Locale getLocale( Context context, String key, Locale defaultValue )
    {
        SharedPreferences settings = getSharedPreferences( context );
        // An absent key and an empty stored string both read as "", and both return the default.
        String locale = settings.getString( key, "" );
        if ( locale.length() > 0 )
        {
            return LocaleUtils.localeFromString( locale );
        }
        return defaultValue;
    }

    static Short[] getShortArray( Context context, String key )
    {
        String concatenatedString = getString( context, key );

        // An empty or absent value means no elements, because splitting "" would give one empty
        // token that parseShort rejects.
        if ( concatenatedString.equals( "" ) )
        {
            return new Short[] {};
        }

        String[] resultsAsString = concatenatedString.split( ARRAY_SEPARATOR );
        Short[] results = new Short[resultsAsString.length];
        for ( int i = 0; i != resultsAsString.length; i++ )
        {
            // Throws NumberFormatException if a token is not a decimal short; for example, "40000"
            // is out of range.
            results[i] = Short.parseShort( resultsAsString[i] );
        }

        return results;
    }

    // lors d'une première utilisation on va chercher la valeur et on l'utilise tout le temps ensuite
    private static String resolvePreferenceFileName( Context context )
    {
        if ( PREFS_FILE_NAME == null )
        {
            PREFS_FILE_NAME = context.getString( R.string.preference );
        }
        return PREFS_FILE_NAME;
    }
}
