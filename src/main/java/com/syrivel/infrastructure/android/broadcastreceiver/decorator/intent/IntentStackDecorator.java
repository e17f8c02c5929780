/*
 * Bundles several DecoratedIntent objects with one original intent so they can travel together as
 * a Parcelable and run as a group. processIntent calls every wrapped item in array order with the
 * same context. The parcel holds a count, then each wrapped item, then the underlying Android
 * Intent or null, and the parcel constructor reads them back in that order.
 */
package com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.syrivel.domain.intent.ReadOnlyIntent;
import com.syrivel.domain.intent.ReadOnlyIntentImpl;
import com.syrivel.infrastructure.android.utils.ClassLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class IntentStackDecorator implements DecoratedIntent {

  public static final Creator<IntentStackDecorator> CREATOR = new Creator<IntentStackDecorator>() {
    @Override public IntentStackDecorator createFromParcel(Parcel in) {
      return new IntentStackDecorator(in);
    }

    @Override public IntentStackDecorator[] newArray(int size) {
      return new IntentStackDecorator[size];
    }
  };
  private DecoratedIntent[] intentToProcess;
  private ReadOnlyIntent originalIntent;

  /**
   * The varargs array is kept as passed; calling with no items gives an empty array, so
   * processIntent does nothing.
   */
  public IntentStackDecorator(ReadOnlyIntent originalIntent, DecoratedIntent... intentToProcess) {
    this.originalIntent = originalIntent;
    this.intentToProcess = intentToProcess;
  }

  private IntentStackDecorator(Parcel in) {
    int intentToProcessLength = in.readInt();
    List<DecoratedIntent> intents = new ArrayList<>();
    for (int i = 0; i < intentToProcessLength; i++) {
      // Each item is read with this loader because elements may be any DecoratedIntent type.
      ClassLoader classLoader = ClassLoaderUtils.classLoaderFor(IntentStackDecorator.class);
      DecoratedIntent item = in.readParcelable(classLoader);
      intents.add(item);
    }
    this.intentToProcess = intents.toArray(new DecoratedIntent[intents.size()]);
    Intent intent = in.readParcelable(Intent.class.getClassLoader());
    // A null Intent maps to ReadOnlyIntent.NULL, so getOriginalIntent does not return null after
    // unparceling.
    this.originalIntent = intent == null ? ReadOnlyIntent.NULL : new ReadOnlyIntentImpl(intent);
  }

  @Override public void processIntent(Context context) {
    for (DecoratedIntent decoratedIntent : intentToProcess) {
      decoratedIntent.processIntent(context);
    }
  }

  @Override public ReadOnlyIntent getOriginalIntent() {
    return originalIntent;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // The count comes first so the reader knows how many parcelables follow.
    dest.writeInt(intentToProcess.length);
    for (DecoratedIntent decoratedIntent : intentToProcess) {
      dest.writeParcelable(decoratedIntent, flags);
    }
    // Only a ReadOnlyIntentImpl has an Intent to write; any other ReadOnlyIntent is written as
    // null and comes back as NULL.
    dest.writeParcelable(originalIntent instanceof ReadOnlyIntentImpl ? ((ReadOnlyIntentImpl) originalIntent).getIntent() : null, flags);
  }
}
