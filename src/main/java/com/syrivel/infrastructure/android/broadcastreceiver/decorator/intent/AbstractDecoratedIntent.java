/*
 * Base for decorators that launch a target Intent carrying a wrapped DecoratedIntent as an extra.
 * The public processIntent attaches the wrapped object, then calls the abstract two-argument
 * processIntent, which each subclass uses to pick how to launch. The Parcel form writes the
 * wrapped object first and the target intent second, and the Parcel constructor reads them in that
 * same order.
 */
package com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.syrivel.domain.intent.ReadOnlyIntent;

public abstract class AbstractDecoratedIntent implements DecoratedIntent {

  private Intent targetIntent;
  private com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent decoratedObject;

  protected AbstractDecoratedIntent(Intent targetIntent, DecoratedIntent decoratedObject) {
    this.targetIntent = targetIntent;
    this.decoratedObject = decoratedObject;
  }

  protected AbstractDecoratedIntent(Parcel in) {
    decoratedObject = in.readParcelable(DecoratedIntent.class.getClassLoader());
    targetIntent = in.readParcelable(DecoratedIntent.class.getClassLoader());
  }

  @Override public void processIntent(Context context) {
    // Lets extras read back from this Intent resolve the app's own DecoratedIntent classes.
    targetIntent.setExtrasClassLoader(DecoratedIntent.class.getClassLoader());
    // The key is the Class.toString text of the DecoratedIntent interface, so any reader must
    // build the same key. The target intent is mutated in place.
    targetIntent.putExtra(DecoratedIntent.class.toString(), decoratedObject);
    processIntent(context, targetIntent);
  }

  protected abstract void processIntent(Context context, Intent intent);

  @Override public ReadOnlyIntent getOriginalIntent() {
    // Delegates inward, so nested decorators all report the innermost intent.
    return decoratedObject.getOriginalIntent();
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(decoratedObject, 0);
    dest.writeParcelable(targetIntent, 0);
  }
}
