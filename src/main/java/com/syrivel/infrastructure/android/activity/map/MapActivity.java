/*
 * Hosts the map page: once the page XML is loaded and the first layout pass ends, it builds the
 * browsing-mode map into the container and wires an event bus to the map components. Lifecycle
 * steps, saving, restoring and retained objects are all pushed onto that bus as events. Intent
 * extras can ask to focus on a booth or to route to a booth or a shared location. Context menu,
 * dialog, activity-switch and close requests come back through the listener methods. Order
 * matters: onCreate prepares the services and event factory, loadPage defers loadMap until after
 * layout, and switchMode must replace the bus before any map event is pushed.
 */
package com.syrivel.infrastructure.android.activity.map;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.syrivel.android.R;
import com.syrivel.android.common.json.JSONUtils;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.atouch.domain.geolocalization.peoplefinder.SharedLocationUtils;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnFloorChangedEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocateMeStatusChangedEvent;
import com.syrivel.atouch.infrastructure.appdriver.PageLoaderFacade;
import com.syrivel.common.event.Event;
import com.syrivel.common.event.EventBus;
import com.syrivel.common.util.HashUtil;
import com.syrivel.common.util.file.FileUtil;
import com.syrivel.domain.Constants;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.entity.userdata.SharedLocationData;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.domain.entity.userdata.annotation.DataField;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.coordinate.MapPositionPersistentStorage;
import com.syrivel.domain.map.event.OnRequestedActivityToBeCloseEvent;
import com.syrivel.domain.map.service.MapUIService;
import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.domain.map.utils.IObjectBundle;
import com.syrivel.domain.map.utils.MapPositionResolver;
import com.syrivel.domain.proxy.AnnotationInvocationHandler;
import com.syrivel.infrastructure.android.activity.PageFragmentActivity;
import com.syrivel.infrastructure.android.activity.permission.PermissionManager;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.dataprovider.query.UserDataQuery;
import com.syrivel.infrastructure.android.intent.MapIntentFactory;
import com.syrivel.infrastructure.android.utils.AndroidEventBus;
import com.syrivel.infrastructure.android.utils.HandlerEventBus;
import com.syrivel.infrastructure.android.utils.MethodCommandResolverFactory;
import com.syrivel.infrastructure.android.utils.SerializerFactory;
import com.syrivel.infrastructure.android.utils.SimpleObjectBundle;
import com.syrivel.infrastructure.android.view.Toaster;
import com.syrivel.infrastructure.android.view.map.AndroidMapUIService;
import com.syrivel.infrastructure.android.view.map.LocateMeButton;
import com.syrivel.infrastructure.android.view.map.MapViewBrowsingModeBuilder;
import com.syrivel.infrastructure.android.view.map.MapViewContainer;
import com.syrivel.infrastructure.android.view.map.SelectFloorButton;
import com.syrivel.infrastructure.android.view.map.component.SaveFindingComponent;
import com.syrivel.infrastructure.android.view.map.contextmenu.builder.ContextMenuBuilder;
import com.syrivel.infrastructure.android.view.map.event.OnShowContextMenuRequestedEvent;
import com.syrivel.infrastructure.android.view.map.event.OnShowDialogRequestedEvent;
import com.syrivel.infrastructure.android.view.map.event.OnSwitchActivityRequestedEvent;
import com.syrivel.infrastructure.android.view.map.factory.ViewEventFactory;
import com.syrivel.infrastructure.android.view.map.geolocation.MapGLGeolocationComponent;
import com.syrivel.infrastructure.android.view.map.handler.IntentResultHandler;
import com.syrivel.infrastructure.android.view.map.handler.IntentResultHandlerResolver;
import com.syrivel.infrastructure.android.view.map.listener.ActivityChangeRequestedListener;
import com.syrivel.infrastructure.android.view.map.listener.ContextMenuRequestListener;
import com.syrivel.infrastructure.android.view.map.listener.CreateDialogRequestedListener;
import com.syrivel.infrastructure.android.view.utils.DialogResultHandler;
import com.syrivel.infrastructure.plist.XMLNode;
import com.squareup.otto.Subscribe;

public class MapActivity extends PageFragmentActivity implements ContextMenuRequestListener,
	CreateDialogRequestedListener,
	ActivityChangeRequestedListener {
	
	/**
	 * Bundle keys. Under BROWSING_SAVED_KEY sits a nested state bundle that is carried across
	 * saves. CURRENT_MODE_SAVE_KEY receives a mode value.
	 */
	public static final String BROWSING_SAVED_KEY = "browsing.mode.saved.key";
	public static final String CURRENT_MODE_SAVE_KEY = "current.mode.saved.key";
	public static final String ROUTE_MODE_SAVED_KEY = "route.mode.saved.key";
	
	/**
	 * Mode values. Only ROUTE_MODE is written here, and only alongside a carried-forward browsing
	 * bundle.
	 */
	public static final int BROWSING_MODE = 1;
	public static final int ROUTE_MODE = 2;
	/**
	 * JSON field names read from a shared location's user data when a route to it is built.
	 */
	public static final String SHARER_PROFILE_URL = "sharer_profile_url";
	public static final String SHARER_PHOTO_URL = "sharer_photo_url";
	
	private MapViewContainer mapViewContainer;
	private ContextMenuBuilder currentContextMenuBuilder;
	
	private ViewEventFactory eventFactory;
	/**
	 * Restored instance state, or an empty bundle on first launch. loadMap adds the default
	 * floorplan to it and hands it to switchMode and the load event.
	 */
	private IBundle activitySavedInstance;
	/**
	 * Starting bus. switchMode replaces it with a main-looper HandlerEventBus, so the map
	 * components only receive events pushed after loadMap has run.
	 */
	private EventBus eventBus = new AndroidEventBus();
	
	private MapGLGeolocationComponent mapGLGeolocationComponent;
	/**
	 * Nested browsing state restored in onCreate and written back unchanged on each save.
	 */
	private Bundle savedBrowsingBundle;
	/**
	 * Retained object captured in onCreate and held until the map exists. loadMap clears it after
	 * one use so it is not replayed.
	 */
	private Object lastNonConfigurationInstance;
	/**
	 * Ensures registerForContextMenu is called on the container only once.
	 */
	private Boolean mapViewContainerRegisteredForContextMenu = false;
	private MapViewBrowsingModeBuilder mapViewBrowsingModeBuilder;
	/**
	 * Set from an OK activity result, then run and reset to NULL on the next onResume.
	 */
	private IntentResultHandler resultHandler = IntentResultHandler.NULL;
	private LocateMeButton locateMeToggleButton;
	private MapUIService services;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured now because the map that consumes it is only built after the first layout pass.
		lastNonConfigurationInstance = getLastNonConfigurationInstance();
		// Falls back to an empty bundle so the putString in loadMap never works on a null bundle.
		activitySavedInstance = savedInstanceState == null
			? SerializerFactory.createEmptyBundle()
			: SerializerFactory.createFromBundle(savedInstanceState);
		if (savedInstanceState != null) {
			savedBrowsingBundle = savedInstanceState.getBundle(BROWSING_SAVED_KEY);
		}
		
		// Calls on services go through an annotation proxy around AndroidMapUIService, which uses
		// the resolver built here.
		services = AnnotationInvocationHandler.createProxy(new AndroidMapUIService(this), MapUIService.class,
				MethodCommandResolverFactory.createStatSenderCommandResolver(this));
		
		
		eventFactory = new ViewEventFactory();
		mapGLGeolocationComponent = new MapGLGeolocationComponent(this, eventFactory);
		initActionBar();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapViewBrowsingModeBuilder != null) {
			mapViewBrowsingModeBuilder.getBrowsingModePresenter().unregisterEventBus();
			mapViewBrowsingModeBuilder.getBrowsingModeContextMenuComponent().unregisterEventBus();
		}
		
		if (locateMeToggleButton != null) {
			BaseEventBus.unregister(locateMeToggleButton);
		}
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return createConfigInstanceObject();
	}

	@NonNull
	private Object createConfigInstanceObject() {
		SimpleObjectBundle bundle = new SimpleObjectBundle();
		Event event = eventFactory.createOnRetainExpensiveObjectEvent(bundle);
		eventBus.push(event);
		return bundle;
	}

	@Override
	protected synchronized void loadPage(XMLNode pageInfo) {
		super.loadPage(pageInfo);
		final View rootLayout = getWindow().getDecorView();
		
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						loadMap();

						onResume();
					}
				});
	}

	/**
	 * Steps run in a fixed order. The default floorplan goes into the saved bundle before
	 * switchMode. switchMode creates the bus before the intent extras become events. The load
	 * event follows those events. The buttons come last because the floor button needs the builder
	 * that switchMode creates.
	 */
	private void loadMap() {
		mapViewContainer = (MapViewContainer) findViewById(R.id.mapViewContainer);
		if (mapViewContainer == null) {
			Toaster.newFailedMessage(this, R.string.map_error_msg_map_not_found).show();
		} else {
			String defaultFloorplanBundleKey = services.getDefaultFloorplanBundleKey();
			String floorplanID = mapViewContainer.getFloorplanID();
			activitySavedInstance.putString(defaultFloorplanBundleKey,floorplanID);
			switchMode(activitySavedInstance, lastNonConfigurationInstance);
			// Cleared so a later loadMap does not restore the same retained objects again.
			lastNonConfigurationInstance = null;
			
			Bundle extras = getIntent().getExtras();
			// Each handler checks its own extra key, so one intent can trigger several requests.
			if (extras != null) {
				processFocusOnBoothIntentRequest(extras);
				processRouteToIntentRequest(extras);
				processRouteToSharedLocationIntentRequest(extras);
			}
			eventBus.push(eventFactory.newOnLoadEvent(this, activitySavedInstance));
			
			initFloorSelectButton(mapViewContainer);
			initLocationToggleButton(mapViewContainer);
		}
	}
	
	/**
	 * The button is kept only when the LOCATION feature is included, and it is then registered on
	 * BaseEventBus until onDestroy. Otherwise it is removed from the layout and the field is
	 * nulled, so onDestroy skips it.
	 */
	private void initLocationToggleButton(ViewGroup viewContainer) {
		locateMeToggleButton = (LocateMeButton) viewContainer.findViewById(R.id.map_locate_me_button);
		
		if (locateMeToggleButton != null) {
			if (PermissionManager.checkFeatureIncluded(
					getApplicationContext(), PermissionManager.IncludedFeatures.LOCATION)) {
				BaseEventBus.register(locateMeToggleButton);
			} else {
				locateMeToggleButton.setVisibility(View.GONE);
				viewContainer.removeView(locateMeToggleButton);
				locateMeToggleButton = null;
			}
		}
	}

	/**
	 * Binds the floor button to the map view. This relies on switchMode having already set
	 * mapViewBrowsingModeBuilder.
	 */
	private void initFloorSelectButton(ViewGroup viewContainer) {
		SelectFloorButton floorSelectButton = (SelectFloorButton) viewContainer
				.findViewById(R.id.map_floor_select_button);

		if (floorSelectButton != null) {
			floorSelectButton.setMapView(mapViewBrowsingModeBuilder
					.getMapView());
		}
	}

	/**
	 * The booth named in "targetParameterValue" is resolved from its geozone and labelled with the
	 * formatted booth string. It is then pushed as a search selection that is not saved.
	 */
	private void processFocusOnBoothIntentRequest(Bundle extras) {
		String boothName = extras.getString("targetParameterValue");
		if (!TextUtils.isEmpty(boothName)) {
			MapPositionResolver resolver = new MapPositionResolver(this);
			String positionName = getString(R.string.booth, boothName);
			MapPosition mapPosition = resolver.newPositionFromGeozone(boothName, positionName);
			eventBus.push(eventFactory.newSearchLocationSelectedEvent(mapPosition, null, false));
		}
	}

	/**
	 * Routes from the last stored user position to the booth's geozone, with no shared location
	 * attached.
	 */
	private void processRouteToIntentRequest(Bundle extras) {
		String routeToBoothKey = "ROUTE_TO_BOOTH";
		String boothName = extras.getString(routeToBoothKey);
		if (!TextUtils.isEmpty(boothName)) {
			//OnWayFindingSelected
			MapPosition start = getUserStartPosition();
			MapPosition end = services.resolveGeozonePosition(boothName);
			eventBus.push(eventFactory.newOnWayFindingSelected(start, end, null, false));
		}
	}

	/**
	 * The start point is the position last saved by MapPositionPersistentStorage, on its
	 * floorplan, labelled with the my-position string.
	 */
	private MapPosition getUserStartPosition() {
		GeolocationPosition geolocationPosition = MapPositionPersistentStorage.load(this);
		String floorplan = geolocationPosition.getFloorplan();
		String placeMark = getString(R.string.map_wayfinding_my_position_button);
		return MapPosition.newPosition(geolocationPosition.getX(), geolocationPosition.getY(), floorplan, placeMark);
	}

	/**
	 * Runs asynchronously. It queries user data rows whose target type is SHARED_LOCATION and
	 * whose target id matches the extra. The new SharedLocationData supplies only the class and
	 * group used by the query, and the result arrives through the strategy's callbacks.
	 */
	private void processRouteToSharedLocationIntentRequest(Bundle extras) {
		String sharedLocId = 
				extras.getString("ROUTE_TO_SHARED_LOCATION");
		if (!TextUtils.isEmpty(sharedLocId)) {
			SharedLocationData sharedLocationData = new SharedLocationData();
			UserDataProvider.ResultStrategy<SharedLocationData> resultStrategy = createUserDataResultStrategy(sharedLocationData);
			UserDataQuery.newQuery(getBaseContext())
						.forClass(sharedLocationData.getClassType())
						.andGroupName(sharedLocationData.getGroupType())
						.filter(DataField.ColumnType.TARGET_TYPE, TargetType.SHARED_LOCATION.toString())
						.filter(DataField.ColumnType.TARGET_ID, sharedLocId)
						.execute(resultStrategy, SharedLocationData.FACTORY);
		}
	}

	/**
	 * Does nothing if the data cannot be converted to a position. The image id is the MD5 hash of
	 * the photo URL placed under the shared-location folder, or stays empty when there is no photo
	 * URL.
	 */
	private void createRouteToSharedLocation(SharedLocationData sharedLocationData) {
		MapPosition endPosition = SharedLocationUtils.newFactory().newConverter(this).fromData(sharedLocationData);
		
		if (endPosition.notEquals(MapPosition.NULL)) {
			MapPosition startPosition = getUserStartPosition();
			String id = Constants.EMPTY_STRING;
			String photoUrl = JSONUtils.getFieldFromJSON(sharedLocationData.getUserDataJSON(), SHARER_PHOTO_URL);
			if(!TextUtils.isEmpty(photoUrl)){
				String imgDir = getBaseContext().getString(R.string.shared_location_folder_name);
				id = FileUtil.concatFileName(imgDir, HashUtil.hashMD5(photoUrl));
			}
			String profileUrl = JSONUtils.getFieldFromJSON(sharedLocationData.getUserDataJSON(), SHARER_PROFILE_URL);
			SharedLocation sharedLoc = new SharedLocation(endPosition, sharedLocationData.getFullName(), id, profileUrl);
			eventBus.push(eventFactory.newOnWayFindingSelected(startPosition, endPosition, sharedLoc, false));
		}
	}

	/**
	 * On success it builds the route from the returned data. On failure it shows a toast and no
	 * route is created.
	 */
	private UserDataProvider.ResultStrategy<SharedLocationData> createUserDataResultStrategy(
			final SharedLocationData sharedLocationData) {
		
		return new UserDataProvider.ResultStrategy<SharedLocationData>() {
			@Override
			public void onSuccess(SharedLocationData data) {
				createRouteToSharedLocation(data);
			}
			@Override
			public void onFail() {
				Toaster.newFailedMessage(getBaseContext(), R.string.cannot_display_sharedLocation).show();
			}
		};
	}

	private void initActionBar() {
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE && getActionBar() != null) {
			getActionBar().hide();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		IBundle activityBundle = outState == null
			? SerializerFactory.createNullBundle()
			: SerializerFactory.createFromBundle(outState);
		
		eventBus.push(eventFactory.newOnSaveEvent(activityBundle));
		
		if (outState != null && savedBrowsingBundle != null) {
			outState.putBundle(BROWSING_SAVED_KEY, savedBrowsingBundle);
			outState.putInt(CURRENT_MODE_SAVE_KEY, ROUTE_MODE);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		currentContextMenuBuilder.buildMenu(menu, getMenuInflater());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		eventBus.push(eventFactory.createOnPauseEvent());
	}
	
	/**
	 * A pending result is applied, after clearing the save-finding data, before the resume event
	 * is pushed. It is reset so it runs only once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (resultHandler != IntentResultHandler.NULL) {
			SaveFindingComponent.resetData(this);
			resultHandler.handle(eventBus, eventFactory);
			resultHandler = IntentResultHandler.NULL;
		}
		eventBus.push(eventFactory.createOnResumeEvent(this));
	}
	
	/**
	 * The title is blanked first, then read from the floorplan page XML's "title" attribute. Any
	 * failure while loading leaves the title blank.
	 */
	public void resolvePageTitleForFloorplan(String floorplanName) {
		setPageTitle("");
		String floorplanPageName = MapIntentFactory.buildMapPageName(this, floorplanName);
		try {
			XMLNode floorplanPageXml = new PageLoaderFacade(this).loadPageXml(floorplanPageName);
			setPageTitle(floorplanPageXml.getAttribute("title"));
		} catch (Exception e) {
			setPageTitle("");
		}
	}

	@Override
	public void listenTo(EventBus eventBus) {
		eventBus.register(OnShowContextMenuRequestedEvent.class, this);
		eventBus.register(OnShowDialogRequestedEvent.class, this);
		eventBus.register(OnSwitchActivityRequestedEvent.class, this);
		eventBus.register(OnRequestedActivityToBeCloseEvent.class, this);
	}

	@Override
	public void onDialogCreateRequested(final Intent intent, final DialogResultHandler dialogHandler) {
        startActivityForResult(intent, 0);
	}

	@Override
 	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			resultHandler = IntentResultHandlerResolver.resolve(requestCode, this, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSwitchActivityRequested(Intent intent) {
		sendBroadcast(intent);
	}

	@Override
	public void onRequestedToClose() {
		finish();
	}

	@Override
	public void onContextMenuShowRequested(View menuable, ContextMenuBuilder contextMenuBuilder) {
		closeContextMenu();
		currentContextMenuBuilder = contextMenuBuilder;
		if (!mapViewContainerRegisteredForContextMenu) {
			registerForContextMenu(mapViewContainer);
			mapViewContainerRegisteredForContextMenu = true;
		}
		openContextMenu(mapViewContainer);
	}

	/**
	 * Clears the container and plugs this activity and the geolocation component into a new
	 * main-looper bus. It then builds browsing mode into the container and registers its presenter
	 * and context menu component, which onDestroy unregisters. Retained objects are restored only
	 * after all of this is wired.
	 */
	private void switchMode(IBundle savedBundle, Object lastNonConfigurationInstance) {
		mapViewContainer.removeAllViews();
		eventBus = new HandlerEventBus(new Handler(getMainLooper())).plug(this);
		eventBus.plug(mapGLGeolocationComponent);
		mapViewBrowsingModeBuilder = new MapViewBrowsingModeBuilder(eventFactory, eventBus, services)
			.buildInto(mapViewContainer);
		mapViewBrowsingModeBuilder.getBrowsingModePresenter().registerEventBus();
		mapViewBrowsingModeBuilder.getBrowsingModeContextMenuComponent().registerEventBus();
		
		if (lastNonConfigurationInstance != null) {
			eventBus.push(eventFactory.newOnExpensiveObjectRestoredEvent((IObjectBundle) lastNonConfigurationInstance));
		}
	}
	
	/**
	 * Keeps the page title in step with the floor shown.
	 */
	@Subscribe
	public void onFloorChangedEvent(OnFloorChangedEvent event) {
		resolvePageTitleForFloorplan(event.getFloorName());
	}
	
	/**
	 * Turns marker following on or off. The change is ignored until the map has been built.
	 */
	@Subscribe
	public void OnLocateMeStatusChangedEvent(OnLocateMeStatusChangedEvent e) {
		if (mapViewBrowsingModeBuilder != null) {
			mapViewBrowsingModeBuilder.getBrowsingModePresenter().setFollowMapMarker(e.getEnabled());
		}
	}
}
