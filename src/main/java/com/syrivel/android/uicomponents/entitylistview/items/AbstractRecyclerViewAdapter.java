package com.syrivel.android.uicomponents.entitylistview.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.entitylistview.utilities.RecyclerViewBuilder;
import com.syrivel.atouch.domain.login.LoginDSL;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.domain.Constants;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.plist.XMLNode;

import java.util.ArrayList;

/**
 * Abstract adapter implementation.
 */
public abstract class AbstractRecyclerViewAdapter
    extends RecyclerView.Adapter<AbstractRecyclerViewAdapter.AbstractViewHolder>
    implements RecyclerViewAdapterInterface {

  // -----------------------------------------------------------
  // Static constants
  // -----------------------------------------------------------

  /**
   * The constant INVALID_ROW_INDEX.
   */
  static final int INVALID_ROW_INDEX = -1;

  /**
   * The key under which buildGoToEntity stores the data type in the navigation intent.
   */
  private static final String DATA_TYPE_KEY = "DATA_TYPE_KEY";

  // -----------------------------------------------------------
  // Instance variables
  // -----------------------------------------------------------

  /**
   * The context.
   */
  public final Context context;
  /**
   * The data rows.
   */
  ArrayList<AbstractEntity> dataRows = new ArrayList<AbstractEntity>();
  /**
   * The target ref.
   */
  private final String targetRef;
  /**
   * The target parameter to send.
   */
  private String targetParameterToSend;
  /**
   * The data type.
   */
  private final String dataType;
  /**
   * The is near me layout.
   */
  private boolean isNearMeLayout = false;
  /**
   * The clicked entity id need to be updated on resume.
   */
  private String clickedEntityId = Constants.EMPTY_STRING;

  // -----------------------------------------------------------
  // Constructors
  // -----------------------------------------------------------

  /**
   * Instantiates a new adapter.
   *
   * @param context                 the context
   * @param parentViewCollectionXML the parent view collection xml
   * @param gridLayout              the grid layout
   */
  public AbstractRecyclerViewAdapter(Context context, XMLNode parentViewCollectionXML, String gridLayout) {
    this.context = context;
    dataType = parentViewCollectionXML.getAttribute("dataType");
    targetRef = parentViewCollectionXML.getAttribute("targetRef");
    targetParameterToSend = parentViewCollectionXML.getAttribute("targetParameterName");
    // The target parameter name is optional. It falls back to an empty string, so the intent extra
    // and onClickCustom never receive null from it.
    if (targetParameterToSend == null) {
      targetParameterToSend = Constants.EMPTY_STRING;
    }
    // This is a near-me layout only when a grid layout name is given and it equals subLayoutRef.
    // In that case the node must carry subLayoutRef, because equals is called on it.
    if (!TextUtils.isEmpty(gridLayout)) {
      isNearMeLayout = parentViewCollectionXML.getAttribute("subLayoutRef").equals(gridLayout);
    }
  }

  @Override
  public void appendRows(final ArrayList<AbstractEntity> appendedData) {
    // The size is captured before adding, so the insert notice starts at the first new row. With
    // 10 rows and 5 appended, this notifies positions 10 to 14.
    int lastItemPosition = dataRows.size();
    dataRows.addAll(appendedData);
    notifyItemRangeInserted(lastItemPosition, appendedData.size());
  }

  @Override
  public void replaceRows(final ArrayList<AbstractEntity> appendedData, int from, int to) {
    // Replaces the half-open range [from, to) with the new rows. The two counts may differ, so the
    // whole data set is notified. subList throws IndexOutOfBoundsException unless 0 <= from <= to
    // <= size.
    dataRows.subList(from, to).clear(); // clean up
    dataRows.addAll(from, appendedData);
    notifyDataSetChanged();
  }

  @Override
  public void updateEditedEntity(AbstractEntity updateEntity) {
    // If the entity is null or its id is not in the list, no row changes. The pending on-resume id
    // is still cleared below.
    if (updateEntity != null) {
      int updatedItemPosition = findItemIndexById(updateEntity.getId());
      if (updatedItemPosition != INVALID_ROW_INDEX) {
        dataRows.set(updatedItemPosition, updateEntity);
        notifyItemChanged(updatedItemPosition);
      }
    }
    clearClickedEntityToUpdateOnResume();
  }

  @Override
  public void deleteRow(String deletedItemId) {
    // An unknown id removes nothing, but the pending on-resume id is cleared either way.
    int deletedItemPosition = findItemIndexById(deletedItemId);
    if (deletedItemPosition != INVALID_ROW_INDEX) {
      dataRows.remove(deletedItemPosition);
      notifyItemRemoved(deletedItemPosition);
    }
    clearClickedEntityToUpdateOnResume();
  }

  @Override
  public void clearRows() {
    // The count is taken before clearing, so the removal notice covers every former row.
    int rowsCount = dataRows.size();
    dataRows.clear();
    notifyItemRangeRemoved(0, rowsCount);
  }

  // -----------------------------------------------------------
  // Custom view holder
  // -----------------------------------------------------------

  /**
   * Inflate item layout.
   *
   * @param id the viewHolder id
   * @return the inflated  view with set layoutParams
   */
  protected View inflateItemLayout(int id) {
    // The layout is inflated without a parent, so its root layout attributes are not applied.
    // Layout params are therefore set here: full width, content height and a margin of 2 px on
    // each side.
    View v = LayoutInflater.from(context).inflate(id, null);
    RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                                                                 RecyclerView.LayoutParams.WRAP_CONTENT);
    lp.setMargins(2, 2, 2, 2);
    v.setLayoutParams(lp);
    return v;
  }

  @Override
  public AbstractViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // Subclasses override this to create their holder. This base version returns null.
    return null;
  }

  @Override
  public void onBindViewHolder(AbstractViewHolder holder, int position) {
    // Holders are recycled, so the near-me icon is hidden on every bind. populate shows it again
    // only for near-me layouts.
    if (holder.nearMeView != null) {
      holder.nearMeView.setVisibility(View.GONE);
    }
    AbstractEntity item = dataRows.get(position);
    // Listeners capture the entity id, not the position, so the row is looked up again when
    // clicked. This keeps working after rows are inserted or removed.
    setClickListener(holder, item.getId());
    if (item.isShortlistable()) {
      setShortlistClickListener(holder, item.getId());
    }
    holder.populate(item);
  }

  @Override
  public int getItemCount() {
    return dataRows.size();
  }

  /**
   * Sets the click listener.
   *
   * @param holder   the holder
   * @param entityId the entity id
   */
  protected void setClickListener(AbstractViewHolder holder, final String entityId) {
    holder.itemView.setOnClickListener(view -> {
      // If the row is gone by the time of the click, nothing happens.
      AbstractEntity clickedEntity = findEntityById(entityId);
      if (clickedEntity != null) {
        // The id is stored before navigating, so it can be refreshed or dropped on return.
        // onClickCustom receives the entity id read back from the intent, before the broadcast is
        // sent.
        setClickedEntityToUpdateOnResume(entityId);
        Intent goToEntityPageForItem = buildGoToEntity(context, clickedEntity, targetRef, targetParameterToSend, dataType);
        onClickCustom(targetRef, targetParameterToSend, goToEntityPageForItem.getStringExtra("targetParameterValue"), dataType);
        context.sendBroadcast(goToEntityPageForItem);
      }
    });
  }

  /**
   * Build go to entity intent.
   *
   * @param context             the context
   * @param entity              the entity
   * @param targetRef           the target ref
   * @param targetParameterName the target parameter name
   * @param dataType            the data type
   * @return the intent
   */
  public static Intent buildGoToEntity(Context context, AbstractEntity entity, String targetRef, String targetParameterName, String dataType) {
    // The intent carries targetParameterName, the entity id as targetParameterValue, and the data
    // type under DATA_TYPE_KEY.
    Intent mIntent2 = NavigationIntentFactory.buildGoToPageIntentWithStickyExtras(context, targetRef);
    mIntent2.putExtra("targetParameterName", targetParameterName);
    mIntent2.putExtra("targetParameterValue", entity.id);
    mIntent2.putExtra(DATA_TYPE_KEY, dataType);
    return mIntent2;
  }

  /**
   * set clicked entity id to update it its data on resume.
   *
   * @param clickedEntity the clicked entity id
   */
  void setClickedEntityToUpdateOnResume(String clickedEntity) {
    clickedEntityId = clickedEntity;
  }

  /**
   * Clear clicked entity id to update.
   */
  private void clearClickedEntityToUpdateOnResume() {
    // An empty string means no update is pending. requiresUpdateClickedEntityOnResume tests for
    // it.
    clickedEntityId = Constants.EMPTY_STRING;
  }

  /**
   * OnItemClickCustom for realize custom behaviour.
   *
   * @param targetRef           the target ref
   * @param targetParameterName the target parameter name
   * @param targetParameterValue the target parameter value
   * @param dataType            the data type
   */
  protected void onClickCustom(String targetRef, String targetParameterName, String targetParameterValue, String dataType) {
  }

  /**
   * Find entity by id.
   *
   * @param entityId the entity id
   * @return the abstract entity
   */
  AbstractEntity findEntityById(String entityId) {
    int entityIndex = findItemIndexById(entityId);
    if (entityIndex != INVALID_ROW_INDEX) {
      return dataRows.get(entityIndex);
    }
    return null;
  }

  @Override
  public int findItemIndexById(String entityId) {
    // A null or empty id never matches. Rows are scanned in order and the first equal id wins.
    // Every row must have a non-null id, because equals is called on it.
    if (!TextUtils.isEmpty(entityId)) {
      for (int i = 0; i < dataRows.size(); i++) {
        if (dataRows.get(i).getId().equals(entityId)) {
          return i;
        }
      }
    }
    return INVALID_ROW_INDEX;
  }

  /**
   * Gets data rows.
   *
   * @return the data rows
   */
  @Override
  public ArrayList<AbstractEntity> getDataRows() {
    // Returns the adapter's own list, not a copy.
    return dataRows;
  }

  @Override
  public String getClickedEntityId() {
    return clickedEntityId;
  }

  @Override
  public boolean requiresUpdateClickedEntityOnResume() {
    // True from a row click until the next updateEditedEntity or deleteRow.
    return !TextUtils.isEmpty(clickedEntityId);
  }

  /**
   * The View Holder for the adapter.
   */
  protected class AbstractViewHolder extends RecyclerView.ViewHolder {

    // -----------------------------------------------------------
    // Static constants
    // -----------------------------------------------------------

    private final int SHORTLISTED = R.drawable.ic_favorite_on;
    private final int NOT_SHORTLISTED = R.drawable.ic_favorite_off;

    protected final int ADD_TO_AGENDA_ON = R.drawable.ic_add_to_agenda_on;
    protected final int ADD_TO_AGENDA_OFF = R.drawable.ic_add_to_agenda_off;

    // -----------------------------------------------------------
    // Instance variables
    // -----------------------------------------------------------

    private ImageView nearMeView;
    private View startBarView;
    /**
     * Parallel to FLAG_RES_IDS. Index i holds the view for flag i, or null when the layout lacks
     * that view.
     */
    private ImageView[] flagViews = new ImageView[AbstractEntity.FLAG_RES_IDS.length];
    /**
     * The background view.
     */
    public View backgroundView;
    /**
     * The name.
     */
    public TextView name;
    /**
     * The shortlisted view.
     */
    public ImageView shortlistedView;
    /**
     * A single pressed-state drawable, shared by every selector this holder builds.
     */
    private final ColorDrawable colorPressedState;

    // -----------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------

    /**
     * Instantiates a new AbstractViewHolder.
     *
     * @param view the view
     */
    public AbstractViewHolder(View view) {
      super(view);
      colorPressedState = new ColorDrawable(ContextCompat.getColor(view.getContext(), R.color.ton3));
      name = (TextView) view.findViewById(R.id.db_name);
      backgroundView = view.findViewById(R.id.datalist_item_frame);
      startBarView = view.findViewById(R.id.start_bar_view);
      shortlistedView = (ImageView) view.findViewById(R.id.shortlist_iconContainer);
      nearMeView = (ImageView) view.findViewById(R.id.near_me_icon);
      initFlagViews(view);
    }

    // -----------------------------------------------------------
    // Initializers
    // -----------------------------------------------------------

    /**
     * Inits the flag views.
     *
     * @param view the view
     */
    private void initFlagViews(View view) {
      // All flags start hidden. Flag views missing from the layout are skipped.
      for (byte i = 0; i < AbstractEntity.FLAG_RES_IDS.length; i++) {
        flagViews[i] = (ImageView) view.findViewById(AbstractEntity.FLAG_RES_IDS[i]);
        if (flagViews[i] != null) {
          flagViews[i].setVisibility(View.GONE);
        }
      }
    }

    // -----------------------------------------------------------
    // Actions: populate view holder with data
    // -----------------------------------------------------------

    /**
     * Sets the flag visibility.
     *
     * @param flagsNumbers the new flag visibility
     */
    private void setFlagVisibility(ArrayList<Byte> flagsNumbers) {
      for (byte i = 0; i < flagViews.length; i++) {
        if (flagViews[i] != null) {
          // The byte i is boxed to a Byte, which matches the Byte elements of the list. An int
          // counter would box to Integer and never match.
          flagViews[i].setVisibility(flagsNumbers.contains(i) ? View.VISIBLE : View.GONE);
        }
      }
    }

    /**
     * Populate.
     *
     * @param item the item
     */
    protected void populate(AbstractEntity item) {
      name.setText(item.getName());
      if (shortlistedView != null && item.isShortlistable()) {
        // The "on" icon needs both a shortlisted entity and a logged-in user. Logged-out users
        // always see the "off" icon.
        if (item.getShortlisted() && RecyclerViewBuilder.userLogged) {
          shortlistedView.setImageResource(SHORTLISTED);
        } else {
          shortlistedView.setImageResource(NOT_SHORTLISTED);
        }
      }

      if (isNearMeLayout) {

        int nearMeType = item.getIcon_index();
        boolean isColored = !TextUtils.isEmpty(item.getBackgroundColor());
        int nearMeImageResId;
        // Icon indices outside 0 to 3 fall back to the last drawable, so -1 or 7 both use index 3.
        // Near-me layouts must contain nearMeView.
        if (nearMeType > -1 && nearMeType < AbstractEntity.REGULAR_TARGETS.length) {
            nearMeImageResId = resolveTargetDrawableResId(isColored, nearMeType);
        } else {
            nearMeImageResId = resolveTargetDrawableResId(isColored, AbstractEntity.REGULAR_TARGETS.length - 1);
        }

        nearMeView.setImageResource(nearMeImageResId);
        nearMeView.setVisibility(View.VISIBLE);
      }

      // INVISIBLE rather than GONE keeps the bar's space, so rows stay aligned whether or not they
      // have a bar.
      startBarView.setVisibility(TextUtils.isEmpty(item.getStartBarColor()) ? View.INVISIBLE : View.VISIBLE);

      setFlagVisibility(item.getFlagsNumbers());
    }

    private int resolveTargetDrawableResId(boolean isColored, int i) {
      // i must be within 0 to 3 for both arrays.
      return (isColored) ? AbstractEntity.FEATURED_TARGETS[i] : AbstractEntity.REGULAR_TARGETS[i];
    }

    /**
     * Apply color style.
     *
     * @param entity the AbstractEntity
     */
    protected void applyColorStyle(AbstractEntity entity) {
      // Only emptiness is checked. Color.parseColor throws IllegalArgumentException on strings it
      // cannot parse. An empty background becomes white.
      boolean isBackgroundColored = !TextUtils.isEmpty(entity.getBackgroundColor());
      if (isBackgroundColored) {
        backgroundView.setBackground(getSelectorDrawable(Color.parseColor(entity.getBackgroundColor())));
      } else {
        backgroundView.setBackground(getSelectorDrawable(ContextCompat.getColor(context, R.color.white)));
      }

      if (!TextUtils.isEmpty(entity.getStartBarColor())) {
        startBarView.setBackgroundColor(Color.parseColor(entity.getStartBarColor()));
      } else if (isBackgroundColored) {  // background color has been set from the previous if statement
        startBarView.setBackgroundColor(Color.parseColor(entity.getBackgroundColor()));
      }

      if (!TextUtils.isEmpty(entity.getTitleTextColor())) {
        name.setTextColor(Color.parseColor(entity.getTitleTextColor()));
      }
    }

    private StateListDrawable getSelectorDrawable(int color) {
      StateListDrawable drawable = new StateListDrawable();
      // Fades out over 400 ms when leaving the pressed state. The pressed state is added before
      // the wildcard because StateListDrawable uses the first matching entry, and the wildcard
      // matches every state.
      drawable.setExitFadeDuration(400);
      drawable.addState(new int[]{android.R.attr.state_pressed}, colorPressedState);
      drawable.addState(StateSet.WILD_CARD, new ColorDrawable(color));
      return drawable;
    }

  }

  /**
   * Log the user in, then toggle the shortlisted state of the item.
   *
   * @param holder   the view holder
   * @param entityId the entity id
   */
  private void setShortlistClickListener(AbstractViewHolder holder, final String entityId) {
    holder.shortlistedView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The entity is looked up once, at click time. The new state after login is the inverse of
        // this object's state at that moment.
        final AbstractEntity entity = findEntityById(entityId);

        LoginListener loginListener = new LoginListener() {
          @Override
          public void onSuccess() {
            // Posting to the main looper makes the broadcast and the adapter update run on the
            // main thread, whatever thread onSuccess is called on.
            new Handler(context.getMainLooper()).post(new Runnable() {
              @Override
              public void run() {
                if (entity != null) {
                  boolean shortlisted = !entity.getShortlisted();

                  // prepare
                  StringBuilder sb = new StringBuilder();
                  // The action name is "shortlist" or "unshortlist" followed directly by the smart
                  // action suffix (prefix + "/" + id).
                  sb.append(shortlisted ? "shortlist" : "unshortlist");
                  sb.append(entity.getSmartActionSuffix());
                  Intent intent = NavigationIntentFactory.newSmartActionIntent(sb.toString(), context);
                  context.sendBroadcast(intent);

                  // view
                  setShortlisted(entityId, shortlisted);
                }
              }
            });
          }

          @Override
          public void onError() {
          }
        };

        LoginDSL.login(context, loginListener);
      }
    });
  }

  /**
   * Sets the shortlisted.
   *
   * @param shortlisted the shortlisted
   * @param entityId    the entity id
   */
  private void setShortlisted(String entityId, boolean shortlisted) {
    // The row is found by id again, so if it was removed in the meantime nothing happens.
    int entityIndex = findItemIndexById(entityId);
    if (entityIndex != INVALID_ROW_INDEX) {
      dataRows.get(entityIndex).setShortlisted(shortlisted);
      notifyItemChanged(entityIndex);
    }
  }

  @Override
  public boolean isNearMeLayout() {
    return isNearMeLayout;
  }
}
