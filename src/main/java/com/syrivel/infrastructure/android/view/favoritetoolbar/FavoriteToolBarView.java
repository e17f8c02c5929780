/*
 * Shows a toolbar with three buttons for one entity (note, shortlist star and visited flag) and
 * keeps their icons in line with the stored user data. The entity ID and type come from injected
 * intent extras. onInjectionDone resolves the type, builds the strategies and wires the click
 * listeners, so it must run before any resume event reaches this view. register subscribes to the
 * event bus: each resume event for the registered view group redraws all three buttons, and a
 * destroy event for that group unsubscribes. Each button keeps its on/off state in its view tag as
 * a Boolean, and the click handlers read that tag to decide whether to add or remove.
 */
package com.syrivel.infrastructure.android.view.favoritetoolbar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.domain.login.LoginDSL;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalDestroyEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalResumeEvent;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.domain.view.IView;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.android.appdriver.injection.IntentExtrasReceiver;
import com.syrivel.infrastructure.android.appdriver.injection.annotations.InjectIntentExtraString;
import com.syrivel.infrastructure.android.intent.NoteIntentFactory;
import com.syrivel.infrastructure.android.io.BitmapCache;
import com.syrivel.infrastructure.android.view.Toaster;
import com.syrivel.infrastructure.plist.XMLNode;
import com.squareup.otto.Subscribe;

public class FavoriteToolBarView implements IView<View>, IntentExtrasReceiver {
    /**
     * Root of the inflated toolbar layout. Every button lookup goes through it, and its context is
     * used for the refreshes.
     */
    private final LinearLayout view;

    /**
     * Type read from the XML descriptor. It is used only when the injected type is missing or
     * resolves to NONE.
     */
    private final String entityType;

    /**
     * Injected type name. onInjectionDone may replace it with entityType, and it is parsed again
     * on each note click.
     */
    @InjectIntentExtraString("DATA_TYPE_KEY")
    private String dataType;

    /**
     * Injected entity ID. When it is null or empty, the buttons show their off state and the
     * visited and shortlist clicks do nothing.
     */
    @InjectIntentExtraString("targetParameterValue")
    private String entityId;
    /**
     * View group passed to register. It is compared by identity so that only bus events for this
     * screen are handled.
     */
    private ViewGroup viewGroup;

    /**
     * Strategy the factory picks from the type. It is used only to check whether the entity has a
     * note.
     */
    private IFavoriteToolbarStrategy strategy;
    /**
     * Handles every shortlist and visited read and write for this toolbar, whichever strategy the
     * factory picked for the type.
     */
    private FavoriteAndVisitedStrategy favoriteAndVisitedStrategy;

    /**
     * Requires login first, then posts the change to the button's thread. Login errors are
     * ignored, so the button stays as it was.
     */
    private View.OnClickListener visitedButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final Context context = v.getContext();
            LoginDSL.login(context, new LoginListener() {
                @Override
                public void onSuccess() {
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!StringUtils.isNotNullAndNotEmpty(entityId)) return;
                            ImageView button = (ImageView) v;
                            // Relies on the tag set by displayVisitedButton on resume. True means
                            // the entity is currently visited, so the click clears the visit.
                            boolean isVisited = (Boolean) v.getTag();
                            if (isVisited) {
                                favoriteAndVisitedStrategy.setAsUnvisited(context, entityId);
                                setAsNotVisitedButton(button, context);
                            } else {
                                // When marking the entity visited, the icon and tag change first,
                                // then the record is stored and a toast confirms it.
                                setAsVisitedButton(button, context);
                                favoriteAndVisitedStrategy.setAsVisited(context, entityId);
                                displayEntityHasBeenVisitedMessage(context);
                            }
                        }
                    });
                }

                @Override
                public void onError() {
                }
            });
        }
    };

    /**
     * Requires login, then broadcasts an intent to annotate the entity under the current type
     * name.
     */
    private View.OnClickListener annotateButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final Context context = v.getContext();

            LoginDSL.login(context, new LoginListener() {
                @Override
                public void onSuccess() {
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = NoteIntentFactory.buildAnnotateEntityIntent(context, entityId, TargetType.fromString(dataType));
                            context.sendBroadcast(intent);
                        }
                    });
                }

                @Override
                public void onError() {
                }
            });

        }
    };

    /**
     * Unlike the other two handlers, this one acts directly inside the login callback without
     * posting to the view.
     */
    private View.OnClickListener shortListButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final Context context = v.getContext();
            LoginDSL.login(context,
                    new LoginListener() {
                        @Override
                        public void onSuccess() {
                            if (!StringUtils.isNotNullAndNotEmpty(entityId)) return;
                            ImageView button = (ImageView) v;
                            // Reads the tag set by displayShortListButton: true removes the entity
                            // from the shortlist, false adds it.
                            boolean isAdded = (Boolean) v.getTag();
                            if (isAdded) {
                                unShortListEntity(button, context);
                            } else {
                                shortListEntity(button, context);
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }
    };

    /**
     * Only reads the entityType attribute and inflates the layout with no parent. Button wiring
     * waits for onInjectionDone, when the injected extras are set.
     */
    public FavoriteToolBarView(Context context, XMLNode node) {
        entityType = node.getAttribute("entityType");
        view = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.widget_add_to_favorite, null);
    }


    @Override
    public void onInjectionDone() {
        // With no DATA_TYPE_KEY extra, for example, dataType becomes the node's entityType, and
        // both strategies are built from that type.
        if (dataType == null || TargetType.fromString(dataType) == TargetType.NONE) {
            this.dataType = this.entityType;
        }
        this.strategy = FavoriteToolbarStrategyFactory.build(
                TargetType.fromString(dataType));
        this.favoriteAndVisitedStrategy = new FavoriteAndVisitedStrategy(TargetType.fromString(dataType));


        ImageButton noteButton = (ImageButton) view
                .findViewById(R.id.note_button);
        noteButton.setOnClickListener(annotateButtonOnClickListener);

        ImageButton addToFavoriteButton = (ImageButton) view
                .findViewById(R.id.add_to_favorite_button);
        addToFavoriteButton.setOnClickListener(shortListButtonOnClickListener);

        ImageButton visitedButton = getVisitedButton();
        visitedButton.setOnClickListener(visitedButtonOnClickListener);
    }

    /**
     * The tag and icon are always set together, so the next click reads the same state the user
     * sees.
     */
    private void setAsNotVisitedButton(ImageView button, Context context) {
        button.setTag(false);
        button.setImageResource(R.drawable.flag_one_off_white_m);
    }

    private void setAsVisitedButton(ImageView button, Context context) {
        button.setTag(true);
        button.setImageResource(R.drawable.flag_one_m);
    }

    /**
     * Clears the tag, removes the entity through favoriteAndVisitedStrategy and shows the empty
     * star.
     */
    private void unShortListEntity(ImageView button, Context context) {
        button.setTag(false);
        favoriteAndVisitedStrategy.unShortList(context, entityId);
        BitmapCache bitmapCache = ATouchApplication.asAtouchApp(context.getApplicationContext()).bitmapCache;
        button.setImageResource(R.drawable.star_off_m);
    }

    /**
     * Sets the tag, adds the entity through favoriteAndVisitedStrategy and shows the filled star.
     */
    private void shortListEntity(ImageView button, Context context) {
        button.setTag(true);
        favoriteAndVisitedStrategy.shortList(context, entityId);
        BitmapCache bitmapCache = ATouchApplication.asAtouchApp(context.getApplicationContext()).bitmapCache;
        button.setImageResource(R.drawable.star_m);
    }

    private void displayEntityHasBeenShortlistedMessage(Context context) {
        Toaster.newInfoToast(context, R.string.alert_bar_text, R.string.icon_rich_toast_favorite).show();
    }

    private void displayEntityHasBeenVisitedMessage(Context context) {
        Toaster.newInfoToast(context, R.string.alert_bar_exhibitor_set_visited, R.string.icon_rich_toast_visited).show();
    }

    @Override
    public void addTo(IViewGroup<View> viewGroup) {
        viewGroup.add(view);
    }

    @Override
    public void apply(IViewBehavior<View> behavior, XMLNode descriptor) {
        behavior.apply(view, descriptor);
    }

    /**
     * Must be called for the toolbar to get resume and destroy events; the stored group ties those
     * events to this screen.
     */
    @Override
    public void register(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        BaseEventBus.register(this);
    }

    @Subscribe
    public void onLocalDestroyEvent(OnLocalDestroyEvent event) {
        // The identity check means destroying another screen's group leaves this subscription in
        // place.
        if (event.getViewGroup() == viewGroup) {
            BaseEventBus.unregister(this);
        }
    }

    @Subscribe
    public void onLocalResumeEvent(OnLocalResumeEvent event) {
        ViewGroup targetGroup = event.getViewGroup();
        // Reads the stored data again on every resume of this group, so all three icons reflect
        // the current records.
        if (targetGroup == viewGroup) {
            displayNoteButton(this.strategy);
            displayShortListButton();
            displayVisitedButton();
        }
    }

    private ImageButton displayNoteButton(IFavoriteToolbarStrategy strategy) {
        Context context = view.getContext();
        BitmapCache bitmapCache = ATouchApplication.asAtouchApp(context.getApplicationContext()).bitmapCache;
        ImageButton button = (ImageButton) view.findViewById(R.id.note_button);
        // The note icon is on only when an ID is present and the strategy reports a note;
        // otherwise it shows off and the tag is false.
        if (StringUtils.isNotNullAndNotEmpty(entityId) && strategy.isAnnotated(context, entityId)) {
            button.setImageResource(R.drawable.pencil_m);
            button.setTag(true);
        } else {
            button.setImageResource(R.drawable.pencil_off_m);
            button.setTag(false);
        }
        return button;
    }

    private ImageButton getVisitedButton() {
        return (ImageButton) view.findViewById(R.id.set_as_visited_button);
    }

    private void displayVisitedButton() {
        ImageButton button = getVisitedButton();
        // The visited button is always made visible, then its state is set from the stored visited
        // flag.
        button.setVisibility(View.VISIBLE);
        if (StringUtils.isNotNullAndNotEmpty(entityId) && this.favoriteAndVisitedStrategy.isVisited(view.getContext(), entityId)) {
            setAsVisitedButton(button, view.getContext());
        } else {
            setAsNotVisitedButton(button, view.getContext());
        }
    }

    private void displayShortListButton() {
        Context context = view.getContext();
        BitmapCache bitmapCache = ATouchApplication.asAtouchApp(context.getApplicationContext()).bitmapCache;
        ImageButton button = (ImageButton) view.findViewById(R.id.add_to_favorite_button);
        // The star follows the same pattern: on with tag true when the entity is shortlisted,
        // otherwise off with tag false.
        if (StringUtils.isNotNullAndNotEmpty(entityId) && favoriteAndVisitedStrategy.isShortlisted(context, entityId)) {
            button.setImageResource(R.drawable.star_m);
            button.setTag(true);
        } else {
            button.setImageResource(R.drawable.star_off_m);
            button.setTag(false);
        }
    }
}
