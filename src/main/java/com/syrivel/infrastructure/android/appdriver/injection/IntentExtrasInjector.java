/*
 * Fills fields of an IntentExtrasReceiver from string extras of the activity's current intent. The
 * annotation on each field decides how it is filled, and the annotation's value gives the extra
 * key. String fields receive the extra as is, and array fields receive it split on commas. The
 * receiver's onInjectionDone runs only after all fields are set, and any failure is logged and
 * rethrown unchecked before that callback.
 */
package com.syrivel.infrastructure.android.appdriver.injection;

import android.app.Activity;
import android.util.Log;

import com.syrivel.infrastructure.android.appdriver.injection.annotations.InjectIntentExtraArray;
import com.syrivel.infrastructure.android.appdriver.injection.annotations.InjectIntentExtraString;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public class IntentExtrasInjector {

    private Activity activity;

    public IntentExtrasInjector(Activity activity) {
        this.activity = activity;
    }

    public void injectDependencies(IntentExtrasReceiver receiver) {
        try {
            // getDeclaredFields covers only fields declared by the receiver's own class, not
            // inherited ones. Private fields are reached through setAccessible in injectValue.
            for (Field field : receiver.getClass().getDeclaredFields()) {
                for (Annotation annotation : field.getAnnotations()) {

                    if (annotation instanceof InjectIntentExtraString) {
                        injectStringExtra(receiver, field, annotation);
                    } else if (annotation instanceof InjectIntentExtraArray) {
                        injectExtraArray(receiver, field, annotation);
                    }

                }

            }
            receiver.onInjectionDone();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

    private void injectStringExtra(IntentExtrasReceiver receiver, Field field, Annotation annotation) throws IllegalAccessException {
        InjectIntentExtraString stringExtra = (InjectIntentExtraString) annotation;

        String key = stringExtra.value();
        String value = activity.getIntent().getStringExtra(key);

        injectValue(receiver, field, value);
    }

    private void injectExtraArray(IntentExtrasReceiver receiver, Field field, Annotation annotation) throws IllegalAccessException {
        InjectIntentExtraArray extraArray = (InjectIntentExtraArray) annotation;

        String key = extraArray.value();
        String value = activity.getIntent().getStringExtra(key);


        // Whitespace is removed before splitting, so " a, b ,c" gives a, b and c. An absent extra
        // is null here, and the call fails and aborts the whole injection.
        String[] array = value.replaceAll("\\s","").split(",");

        injectValue(receiver, field, array);
    }

    private void injectValue(IntentExtrasReceiver receiver, Field field, Object value) throws IllegalAccessException {
        field.setAccessible(true);

        field.set(receiver, value);
    }
}
