/*
 * Displays details for whatever is picked on the floor-plan map: a booth, an exhibitor, a session,
 * or a shared location with a person's name and photo. One of the two show methods fills the title
 * and booth button, and switches between the entity toolbar and the shared-location layout.
 * updateRouteInfo then feeds in route data. Favorite and visited toggles pass through a login step
 * and a per-type FavoriteAndVisitedStrategy, and the results are reported to the optional
 * OnFloorPlanInfoPanelListener. entityType, entityId and booths are shared by show, the click
 * handlers and selectItem, so a show call must come before any button is used.
 */
package com.syrivel.android.map.panels;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrivel.android.R;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.android.map.floorplan.FloorElement;
import com.syrivel.android.map.floorplan.route.RouteMaker;
import com.syrivel.android.map.renderer.providers.UnitTypeProvider;
import com.syrivel.android.uicomponents.searchView.SearchSelectorOptions;
import com.syrivel.android.uicomponents.searchView.listview.SearchEntity;
import com.syrivel.atouch.domain.login.LoginDSL;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.atouch.infrastructure.android.DialogBuilderFactory;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.atouch.infrastructure.android.util.ProgressDialogUtil;
import com.syrivel.android.uicomponents.entitylistview.items.Exhibitor;
import com.syrivel.android.uicomponents.entitylistview.items.Session;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.activity.permission.PermissionManager;
import com.syrivel.infrastructure.android.dataprovider.ExhibitorDataProvider;
import com.syrivel.infrastructure.android.dataprovider.SessionDataProvider;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.service.data.EventStatType;
import com.syrivel.infrastructure.android.view.favoritetoolbar.FavoriteAndVisitedStrategy;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FloorPlanInfoPanel extends FrameLayout {

    /**
     * Upper bound on how many leading characters of the full name appear in the round picture
     * placeholder.
     */
    private final static int PICTURE_PLACEHOLDER_MAX_TEXT_LENGTH = 3;

    private TextView title;

    private View subtitleLayout;
    private TextView subtitle;

    private Button boothSelectButton;
    /**
     * Key of the booth currently displayed on the booth button, taken from the booths query or the
     * search entity.
     */
    private String currentBoothDatabaseId;
    private String currentBoothName;
    /**
     * Original button background, saved in init so a non-clickable booth button can get it back
     * after the clickable state has painted it white.
     */
    private Drawable boothSelectButtonBackground;
    /**
     * Chooses the branch in the more-info handler and the strategy's target type. It is null until
     * a show method has run.
     */
    private SearchSelectorOptions.SearchObjectOfInterest entityType;
    private String entityId;
    private SearchEntity entity;
    private boolean routeEnabled;
    private int routeWalkTime;
    private int routeDistance;
    private Button goNowButton;
    private Button optionsButton;
    private View sharedLocationLayout;
    private ImageView sharedLocationPicture;
    private TextView sharedLocationPicturePlaceholder;
    private TextView sharedLocationFullName;
    private View toolBar;
    private Button shareButton;
    private Button favoriteButton;
    private Button visitedButton;
    private Button moreInfoButton;
    private SharedLocation sharedLocation;
    /**
     * Local copy of the stored visited flag. showUserData reloads it, and setVisited changes it
     * only when the user is logged in.
     */
    private boolean visited;
    /**
     * Local copy of the stored favorite flag. setFavorite inverts its argument into this field.
     */
    private boolean shortlisted;

    /**
     * Every notification checks for null, so the panel works without a listener.
     */
    @Nullable
    private OnFloorPlanInfoPanelListener listener;

    /**
     * Booth key to display name for the exhibitor's other booths. The one currently shown is
     * removed. Insertion order matters because the dialog item index is mapped back to an entry by
     * position in selectItem.
     */
    private final LinkedHashMap<String, String> booths  = new LinkedHashMap<>();
    
    /**
     * Null for booths and for anything not yet shown, so showUserData skips the favorite and
     * visited state in that case.
     */
    private FavoriteAndVisitedStrategy favoriteAndVisitedStrategy;

    /**
     * Callbacks from the panel to its host: the route request, changes to the related-booth list
     * and selection, user-data updates, and the panel being filled.
     */
    public interface OnFloorPlanInfoPanelListener {
        void onGoNowClicked(SearchEntity searchEntity, String boothId, String routeTargetName);
        void onRelatedBoothListChanged(HashMap<String, String> booths);
        void onRelatedBoothSelected(String boothDatabaseId, String boothName);
        void onUpdateBoothUserData();
        void onPanelShown(String boothId);
    }


    public FloorPlanInfoPanel(Context context) {
        this(context, null);
    }

    public FloorPlanInfoPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor passes through here, so the layout is inflated and the handlers are wired
     * exactly once per instance.
     */
    public FloorPlanInfoPanel(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);

        init();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Resets the route state, inflates the layout into this FrameLayout and binds child views. The
     * click handlers it installs read the panel fields at click time rather than at setup time.
     */
    private void init() {
        routeEnabled = false;
        routeWalkTime = 0;
        routeDistance = 0;

        inflate(getContext(), R.layout.floor_plan_info_panel, this);

        title = findViewById(R.id.floor_plan_info_panel_title);
        subtitleLayout = findViewById(R.id.floor_plan_info_panel_subtitle_layout);
        subtitle = findViewById(R.id.floor_plan_info_panel_subtitle);

        toolBar = findViewById(R.id.floor_plan_info_panel_toolbar);
        sharedLocationLayout = findViewById(R.id.floor_plan_info_panel_shared_location_layout);
        sharedLocationPicture = findViewById(R.id.floor_plan_info_panel_picture);
        sharedLocationPicturePlaceholder = findViewById(R.id.floor_plan_info_panel_picture_placeholder);
        sharedLocationFullName = findViewById(R.id.floor_plan_info_panel_full_name);

        moreInfoButton = findViewById(R.id.floor_plan_info_panel_more_info);
        moreInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null for types other than exhibitor, session or shared location, and then
                // nothing is sent.
                Intent returnIntent = null;
                switch (entityType) {
                    case EXHIBITOR:
                    case SESSION:
                        // Exhibitor and session build a page intent whose page type comes from the
                        // enum's eventStatType. The entity id and enum name travel as extras.
                        returnIntent = NavigationIntentFactory.buildGoToPageIntentWithStickyExtras(getContext(), entityType.eventStatType.getType());
                        returnIntent.putExtra("targetParameterValue", entityId);
                        returnIntent.putExtra("DATA_TYPE_KEY", entityType.name());
                        break;
                    case SHARED_LOCATION:
                        // A shared location instead opens the person's profile URL through a
                        // smart-action path prefixed with openurlwithauthentication/.
                        returnIntent = NavigationIntentFactory.newSmartActionIntent("openurlwithauthentication/" + sharedLocation.getProfileURL(), getContext());
                        break;
                }
                if (returnIntent != null) {
                    // The statistic is recorded only when an intent exists, right before it is
                    // broadcast.
                    StatisticSender.send(getContext(), EventStatType.VIEW_EXHIBITOR_FROM_MAP, "Map", entityId);
                    getContext().sendBroadcast(returnIntent);
                }
            }
        });

        boothSelectButton = findViewById(R.id.floor_plan_info_panel_booth);
        boothSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog items are the booth names in map order, so the clicked index lines up
                // with the entry position that selectItem walks to.
                CharSequence[] items = booths.values().toArray(new CharSequence[booths.size()]);
                DialogBuilderFactory.newAlertDialogBuilder(getContext())
                        .setTitle(getContext().getResources().getQuantityString(R.plurals.search_select_a_booth, booths.size(), booths.size()))
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.cancel, null)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectItem(which);
                            }
                        })
                        .create()
                        .show();
            }
        });
        // Read after findViewById and before any styling, so this is the layout's own background.
        boothSelectButtonBackground = boothSelectButton.getBackground();

        goNowButton = findViewById(R.id.floor_plan_info_panel_go_now);
        // Without the location feature, the Go Now button is removed from its parent and the field
        // is nulled. Later code therefore null-checks goNowButton before touching it.
        if (PermissionManager.checkFeatureIncluded(getContext(), PermissionManager.IncludedFeatures.LOCATION)) {
            goNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the selected entity, the booth name on the booth button and the
                        // panel title as the route target name.
                        listener.onGoNowClicked(entity, currentBoothName, title.getText().toString());
                    }
                }
            });
        } else {
            ((ViewManager)goNowButton.getParent()).removeView(goNowButton);
            goNowButton = null;
        }

        favoriteButton = findViewById(R.id.floor_plan_info_panel_favorite);
        favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_map_favorite, 0, 0);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The toggle runs only after login succeeds. It is posted to the view so the UI
                // update runs on the view's thread, whatever thread the login callback uses.
                LoginDSL.login(getContext(), new LoginListener() {
                    @Override
                    public void onSuccess() {
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                // This toggles the flag because setFavorite stores the inverse of
                                // its argument. With shortlisted false, setFavorite(false) sets
                                // shortlisted to true and shortlists the entity.
                                setFavorite(shortlisted);
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        /* do nothing */
                    }
                });
            }
        });

        visitedButton = findViewById(R.id.floor_plan_info_panel_visited);
        visitedButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_circle_black_24dp, 0, 0);
        visitedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                LoginDSL.login(getContext(), new LoginListener() {
                    @Override
                    public void onSuccess() {
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                // Passes the opposite of the current flag. setVisited ignores a
                                // value equal to the current state, so this always requests a real
                                // change.
                                setVisited(!visited);
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        /* do nothing */
                    }
                });
            }
        });

        optionsButton = findViewById(R.id.floor_plan_info_panel_settings_button);
        // Hidden from the start, so the unit-type popup in selectUnitType has no button here that
        // opens it.
        optionsButton.setVisibility(GONE);
    }

    /**
     * Walks the booths map in iteration order up to position whichSelected and adopts that entry
     * as the current booth. For example, with booths {A→Hall 1, B→Hall 2} and whichSelected 1, the
     * current id becomes B and the button shows Hall 2. An index past the end changes nothing.
     */
    private void selectItem(int whichSelected) {
        int index = 0;
        for (Map.Entry<String, String> entry : booths.entrySet()) {
            if (index != whichSelected) {
                index++;
                continue;
            }
            currentBoothDatabaseId = entry.getKey();
            currentBoothName = entry.getValue();
            boothSelectButton.setText(currentBoothName);

            // The listener is told about the new booth only after the fields and button text are
            // updated.
            if (listener != null) {
                listener.onRelatedBoothSelected(currentBoothDatabaseId, currentBoothName);
            }
            break;
        }
    }

    /**
     * Shows a feet/meters menu anchored to the given view. The checked item mirrors the stored
     * unit preference, and a choice saves the preference and redraws the distance text.
     */
    private void selectUnitType(@NonNull View anchor) {
        Context themedContext = ProgressDialogUtil.getDefaultDeviceTheme(getContext());
        PopupMenu popup = new PopupMenu(themedContext, anchor);
        popup.getMenuInflater().inflate(R.menu.floor_plan_info_panel_settings, popup.getMenu());

        final MenuItem feetItem = popup.getMenu().findItem(R.id.floor_plan_info_panel_settings_feet);
        final MenuItem metersItem = popup.getMenu().findItem(R.id.floor_plan_info_panel_settings_meters);

        if (UnitTypeProvider.unitTypeIsMetric(getContext())) {
            metersItem.setChecked(true);
        } else {
            feetItem.setChecked(true);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                item.setChecked(true);
                if (item == feetItem) {
                    // false stores the imperial setting and true below stores metric, matching
                    // unitTypeIsMetric.
                    UnitTypeProvider.setUserUnitType(getContext(), false);
                } else if (item == metersItem) {
                    UnitTypeProvider.setUserUnitType(getContext(), true);
                }
                updateDistanceText();
                return true;
            }
        });

        popup.show();
    }

    protected void shareLocation() {
        Toast.makeText(getContext(), "Share Location", Toast.LENGTH_SHORT).show();
    }

    public void reachedToDestination() {
        setVisited(true);
    }

    /**
     * Does nothing if the flag already equals isVisited. Otherwise the stored state and
     * this.visited change only for a logged-in user. The listener call and showVisited run either
     * way, so a logged-out user sees the login toast and a button that keeps its old tint.
     */
    public void setVisited(boolean isVisited) {
        if (this.visited != isVisited) {
            if (LoginService.isUserLogged(getContext())) {
                if (isVisited) {
                    // Relies on favoriteAndVisitedStrategy set by show for exhibitors or sessions.
                    // Booths set it to null and hide this button.
                    favoriteAndVisitedStrategy.setAsVisited(getContext(), entityId);
                    Toast.makeText(getContext(), R.string.map_marked_as_visited, Toast.LENGTH_SHORT).show();
                } else {
                    favoriteAndVisitedStrategy.setAsUnvisited(getContext(), entityId);
                    Toast.makeText(getContext(), R.string.map_marked_as_unvisited, Toast.LENGTH_SHORT).show();
                }
                this.visited = isVisited;
            } else {
                Toast.makeText(getContext(), R.string.login_required, Toast.LENGTH_SHORT).show();
            }

            if (listener != null) {
                listener.onUpdateBoothUserData();
            }
            showVisited();
        }
    }

    /**
     * Black tint marks visited and grey marks not visited, applied to the button's top drawable.
     */
    private void showVisited() {
        if (this.visited) {
            setButtonDrawableTopColor(visitedButton, R.color.black);
        } else {
            setButtonDrawableTopColor(visitedButton, R.color.grey_ton4);
        }
    }

    /**
     * Treats its argument as the current favorite state and stores the opposite. For example,
     * setFavorite(true) sets shortlisted false and un-shortlists. Unlike setVisited, the local
     * flag flips even when the user is not logged in, so the tint follows the flip while nothing
     * is stored.
     */
    protected void setFavorite(boolean makeFavorite) {

        this.shortlisted = !makeFavorite;

        if (LoginService.isUserLogged(getContext())) {
            if (this.shortlisted) {
                favoriteAndVisitedStrategy.shortList(getContext(), entityId);
                Toast.makeText(getContext(), R.string.map_marked_as_favorite, Toast.LENGTH_SHORT).show();
            } else {
                favoriteAndVisitedStrategy.unShortList(getContext(), entityId);
                Toast.makeText(getContext(), R.string.map_marked_as_unfavorite, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), R.string.login_required, Toast.LENGTH_SHORT).show();
        }

        if (listener != null) {
            listener.onUpdateBoothUserData();
        }
        showFavorite();
    }

    private void showFavorite() {
        if (this.shortlisted) {
            setButtonDrawableTopColor(favoriteButton, R.color.black);
        } else {
            setButtonDrawableTopColor(favoriteButton, R.color.grey_ton4);
        }
    }

    /**
     * Index 1 of getCompoundDrawables is the top drawable, which init sets for the favorite and
     * visited buttons. SRC_ATOP recolors its pixels while keeping its shape.
     */
    private void setButtonDrawableTopColor(Button button, @ColorRes int colorId) {
        button.getCompoundDrawables()[1].setColorFilter(
                ContextCompat.getColor(getContext(), colorId),
                PorterDuff.Mode.SRC_ATOP);
    }

    public void setListener(@NonNull OnFloorPlanInfoPanelListener listener) {
        this.listener = listener;
    }

    /**
     * Switches to the shared-location layout. entityId is cleared because no entity is involved,
     * and the more-info button then opens the person's profile URL.
     */
    public void show(SharedLocation sharedLocation, FloorElement floorElement) {
        entityId = null;
        entityType = SearchSelectorOptions.SearchObjectOfInterest.SHARED_LOCATION;
        this.sharedLocation = sharedLocation;

        setupVisibilitySharedLocation();

        title.setText(R.string.floor_plan_info_panel_shared_location);
        sharedLocationFullName.setText(sharedLocation.getFullName());
        String fullName = sharedLocation.getFullName();
        // The placeholder shows at most the first three characters of the full name in upper case.
        // For example, "maria" becomes "MAR", and "Al" stays "AL" because the length caps the
        // substring.
        sharedLocationPicturePlaceholder.setText(fullName.substring(0, Math.min(PICTURE_PLACEHOLDER_MAX_TEXT_LENGTH, fullName.length())).toUpperCase());
        // Loads the photo from a .png copy made by getFileForGlide, cropped to a circle. If the
        // copy fails, null is passed to Glide.
        Glide.with(this).load(getFileForGlide(sharedLocation.getPhoto())).apply(RequestOptions.circleCropTransform()).into(sharedLocationPicture);

        // With a floor element, the booth id is shown as plain non-clickable text. Without one,
        // the booth button is hidden.
        if (floorElement != null) {
            boothSelectButton.setText(floorElement.getBoothId());
            setSelectBoothButtonClickable(false);
        } else {
            boothSelectButton.setVisibility(GONE);
        }
    }

    /**
     * Fills the panel for a search result according to its type, then loads favorite and visited
     * state and notifies the listener with the entity's booth id.
     */
    public void show(SearchEntity searchEntity) {
        entity = searchEntity;
        entityId = searchEntity.getId();
        entityType = searchEntity.getEntityType();
        sharedLocation = null;

        String boothId = searchEntity.getBoothId();

        setupVisibilityEntity();

        switch (entityType) {
            case BOOTH: {
                // Booths carry no user data, so the strategy is dropped and the favorite, visited
                // and more-info buttons are hidden.
                favoriteAndVisitedStrategy = null;
                visitedButton.setVisibility(GONE);
                favoriteButton.setVisibility(GONE);
                moreInfoButton.setVisibility(GONE);

                title.setText(searchEntity.getName());
                boothSelectButton.setVisibility(GONE);
            }
            break;
            case EXHIBITOR: {
                // The target type is looked up by the enum constant's name, so the search enum and
                // TargetType must share the constant name or valueOf throws
                // IllegalArgumentException.
                favoriteAndVisitedStrategy = new FavoriteAndVisitedStrategy(TargetType.valueOf(entityType.toString()));

                visitedButton.setVisibility(VISIBLE);
                favoriteButton.setVisibility(VISIBLE);
                moreInfoButton.setVisibility(VISIBLE);

                Exhibitor exhibitor = ExhibitorDataProvider.getExhibitorByID(getContext(), entityId);
                title.setText(exhibitor.getName());

                // Cleared so booths from a previously shown exhibitor don't mix with this one's.
                booths.clear();

                String requestStr = getContext().getString(R.string.sql_req_select_exhibitor_booth_list_by_exhibitor_id);
                Cursor cursorBooths = null;
                try {
                    // Column 0 of each row is the booth key and column 1 the display name. A query
                    // failure is logged and leaves the map with whatever rows were read before it.
                    cursorBooths = SQLiteQueryFactory.buildShowDataCursor(getContext(), requestStr, new String[]{entityId});
                    if (cursorBooths.moveToFirst()) {
                        do {
                            booths.put(cursorBooths.getString(0), cursorBooths.getString(1));
                        } while (cursorBooths.moveToNext());
                    }
                } catch (Exception e) {
                    Log.d(getClass().getName(), e.getMessage());
                } finally {
                    if (cursorBooths != null && !cursorBooths.isClosed()) {
                        cursorBooths.close();
                    }
                }

                // The booth the entity was found at is shown on the button and taken out of the
                // list, so the list holds only the other booths. For example, with booths X, Y and
                // Z found at Y, the button reads Y's name and the list is {X, Z}, so it is
                // clickable. A single booth leaves an empty list and a plain label.
                currentBoothName = booths.get(boothId);
                booths.remove(boothId);
                currentBoothDatabaseId = boothId;
                boothSelectButton.setText(currentBoothName);
                setSelectBoothButtonClickable(booths.size() >  0);

                if (listener != null) {
                    listener.onRelatedBoothListChanged(booths);
                }
            }
            break;
            case SESSION: {
                favoriteAndVisitedStrategy = new FavoriteAndVisitedStrategy(TargetType.valueOf(entityType.toString()));

                visitedButton.setVisibility(VISIBLE);
                favoriteButton.setVisibility(VISIBLE);
                moreInfoButton.setVisibility(VISIBLE);

                // Session ids are stored as strings but looked up as ints, so a non-numeric id
                // throws NumberFormatException here.
                Session session = SessionDataProvider.getSessionByID(getContext(), Integer.parseInt(entityId));
                title.setText(session.getName());

                boothSelectButton.setVisibility(GONE);
            }
            break;
            default:
                break;
        }

        // Runs after the switch so the strategy chosen there decides whether the favorite and
        // visited tints are refreshed.
        showUserData();

        if (listener != null) {
            listener.onPanelShown(boothId);
        }
    }

    /**
     * Always makes the booth button visible. A clickable button gets a white background and a
     * drop-down arrow, and a non-clickable one gets the saved original background and only the
     * booth icon.
     */
    private void setSelectBoothButtonClickable(boolean clickable) {
        boothSelectButton.setVisibility(VISIBLE);
        boothSelectButton.setClickable(clickable);
        if (clickable) {
            boothSelectButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            boothSelectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_booth, 0, R.drawable.ic_drop_down, 0);
        } else {
            boothSelectButton.setBackground(boothSelectButtonBackground);
            boothSelectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_booth, 0, 0, 0);
        }
    }

    /**
     * An empty route hides Go Now. Otherwise Go Now is shown and the walk time and distance are
     * stored for updateDistanceText. The subtitle layout is set to GONE in both branches.
     */
    public void updateRouteInfo(RouteMaker routeMaker) {
        routeEnabled = !routeMaker.isEmpty();
        if (!routeEnabled) {
            if (goNowButton != null) {
                goNowButton.setVisibility(GONE);
            }
            subtitleLayout.setVisibility(GONE);
        } else {
            if (goNowButton != null) {
                goNowButton.setVisibility(VISIBLE);
            }
            subtitleLayout.setVisibility(GONE);
            routeWalkTime = routeMaker.getWalkTimeInMinutes();
            routeDistance = routeMaker.getWalkDistanceInMeters();
        }
    }

    /**
     * Builds the route subtitle from the stored values, using the user's distance units. A walk
     * time under one minute picks the "less than 1 min" string with only the distance. For
     * example, 5 minutes fills the regular string with 5 and the distance text. Without a route,
     * the old text is left unchanged.
     */
    private void updateDistanceText() {
        if (routeEnabled) {
            String distanceString = UnitTypeProvider.getDistanceInUserUnitsAsString(getContext(), routeDistance);
            String subtitlestring;
            if (routeWalkTime < 1) {
                subtitlestring = getContext().getString(R.string.floor_plan_info_panel_route_description_less_than_1min, distanceString);
            } else {
                subtitlestring = getContext().getString(R.string.floor_plan_info_panel_route_description, routeWalkTime, distanceString);
            }
            subtitle.setText(subtitlestring);
        }
    }

    /**
     * The two setupVisibility methods are exclusive. Each shows either the entity toolbar or the
     * person layout and hides the other.
     */
    private void setupVisibilitySharedLocation() {
        toolBar.setVisibility(GONE);
        sharedLocationLayout.setVisibility(VISIBLE);
    }

    private void setupVisibilityEntity() {
        toolBar.setVisibility(VISIBLE);
        sharedLocationLayout.setVisibility(GONE);
    }

    /**
     * Reloads both flags from storage through the strategy and retints the buttons. It does
     * nothing while the strategy is null, as for booths or before any entity is shown.
     */
    public void showUserData() {
        if(favoriteAndVisitedStrategy != null){
            shortlisted = favoriteAndVisitedStrategy.isShortlisted(getContext(), entityId);
            visited = favoriteAndVisitedStrategy.isVisited(getContext(), entityId);
            showFavorite();
            showVisited();
        }
    }

    /**
     * Copies the released file to a sibling path with ".png" appended on each call and returns the
     * copy for Glide to load. An IOException is logged and null is returned.
     */
    public File getFileForGlide(String releaseName) {
        try {
            File newFile = new File(FileUtils.getReleasedFilePath(getContext(), releaseName) + ".png");
            org.apache.commons.io.FileUtils.copyFile(new File(FileUtils.getReleasedFilePath(getContext(), releaseName)), newFile);
            return newFile;
        } catch (IOException e) {
            Log.d(getClass().getName(), e.getMessage());
            return null;
        }
    }

    /**
     * Returning true consumes every touch on the panel, so touches are not passed on to views
     * behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
