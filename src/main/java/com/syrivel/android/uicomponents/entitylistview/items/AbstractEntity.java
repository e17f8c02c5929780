package com.syrivel.android.uicomponents.entitylistview.items;

import android.database.Cursor;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.entitylistview.utilities.DataTypeEnum;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

import java.util.ArrayList;

/**
 * The Class AbstractEntity.
 */
@SuppressWarnings("unused")
public abstract class AbstractEntity {

  // -----------------------------------------------------------
  // Static constants
  // -----------------------------------------------------------

  protected static final String ICON_INDEX = "icon_index";
  public static final String START_BAR_COLOR = "startBarColor";
  public static final String TITLE_TEXT_COLOR = "titleTextColor";
  public static final String TIME_TEXT_COLOR = "timeTextColor";
  public static final String SUBTITLE_TEXT_COLOR = "subtitleTextColor";
  public static final String BOOTH_BACKGROUND_COLOR = "boothBackgroundColor";
  public static final String BOOTH_TEXT_COLOR = "boothTextColor";
  public static final String HALL = "hall";
  public static final String HALL_TEXT_COLOR = "hallTextColor";
  /**
   * The position in this array is the flag number. Index i is read from the database column
   * "FLAG_" + (i + 1) and shown in the view with this id, so index 0 maps to FLAG_1 and index 8
   * maps to FLAG_9. The order and length of the array decide which columns are read.
   */
  public static final int[] FLAG_RES_IDS = {
      R.id.db_flag_1,
      R.id.db_flag_2,
      R.id.db_flag_3,
      R.id.db_flag_4,
      R.id.db_flag_5,
      R.id.db_flag_6,
      R.id.db_flag_7,
      R.id.db_flag_8,
      R.id.db_flag_9};

  /**
   * Indexed by getIcon_index(). This array must keep the same length as FEATURED_TARGETS, because
   * both are indexed with the same value. The regular drawables are used when the entity has no
   * background colour.
   */
  public static final int[] REGULAR_TARGETS = {
      R.drawable.nearme1_gray,
      R.drawable.nearme2_gray,
      R.drawable.nearme3_gray,
      R.drawable.nearme4_gray
  };
  public static final int[] FEATURED_TARGETS = {
      R.drawable.nearme1_white,
      R.drawable.nearme2_white,
      R.drawable.nearme3_white,
      R.drawable.nearme4_white
  };

  // -----------------------------------------------------------
  // Instance variables
  // -----------------------------------------------------------

  /**
   * The Flags numbers.
   */
  private ArrayList<Byte> flagsNumbers = new ArrayList<Byte>();
  /**
   * The Id.
   */
  protected String id;
  /**
   * The Name.
   */
  protected String name;
  /**
   * The Shortlisted.
   */
  protected boolean shortlisted;
  /**
   * The Background color.
   */
  protected String backgroundColor;
  /**
   * The Start bar color.
   */
  protected String startBarColor;
  /**
   * The Title text color.
   */
  protected String titleTextColor;
  /**
   * The Subtitle text color.
   */
  protected String subtitleTextColor;

  // -----------------------------------------------------------
  // Constructors
  // -----------------------------------------------------------

  /**
   * Instantiates a new abstract entity.
   */
  public AbstractEntity() {
    // No column is read here. id is null and every other field keeps its Java default.
    this.id = null;
  }

  /**
   * Instantiates a new abstract entity.
   *
   * @param dbEntity the db entity
   */
  public AbstractEntity(Cursor dbEntity) {
    // The base columns are read here: "id", "name", "shortlist", the flag columns, then the
    // colours. A subclass constructor runs after this one and can overwrite any of these, as
    // Article does with name.
    id = SQLiteQueryUtils.getStringFromFieldName(dbEntity, "id");
    name = SQLiteQueryUtils.getStringFromFieldName(dbEntity, "name");
    // setShortlisted is public and not final. An override in a subclass would run here, before
    // that subclass's own fields are assigned.
    setShortlisted(SQLiteQueryUtils.getBoolean(dbEntity, "shortlist"));
    initFlags(dbEntity);
    backgroundColor = SQLiteQueryUtils.getStringFromFieldName(dbEntity, "backgroundColor");
    startBarColor = SQLiteQueryUtils.getStringFromFieldName(dbEntity, START_BAR_COLOR);
    titleTextColor = SQLiteQueryUtils.getStringFromFieldName(dbEntity, TITLE_TEXT_COLOR);
    subtitleTextColor = SQLiteQueryUtils.getStringFromFieldName(dbEntity, SUBTITLE_TEXT_COLOR);
  }

  /**
   * Init flags.
   *
   * @param dbEntity the db entity
   */
  private void initFlags(Cursor dbEntity) {
    // The list holds 0-based flag indices, not column numbers. For example, FLAG_3 set to true
    // stores 2. A byte counter is enough because the loop ends at 9.
    flagsNumbers = new ArrayList<Byte>();
    for (byte i = 0; i < FLAG_RES_IDS.length; i++) {
      if (SQLiteQueryUtils.getBoolean(dbEntity, "FLAG_" + (i + 1))) {
        flagsNumbers.add(i);
      }
    }
  }

  // -----------------------------------------------------------
  // Getters and Setters
  // -----------------------------------------------------------

  /**
   * Gets the icon_index.
   *
   * @return the icon_index
   */
  public abstract int getIcon_index();

  /**
   * Gets the id.
   *
   * @return the id
   */
  public String getId() {
    return id;
  }

  /**
   * Gets the flags numbers.
   *
   * @return the flags numbers
   */
  public ArrayList<Byte> getFlagsNumbers() {
    // Returns the entity's own list, so a caller that changes it changes this entity's flags.
    return flagsNumbers;
  }

  /**
   * Gets the name.
   *
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the shortlisted.
   *
   * @return the shortlisted
   */
  public boolean getShortlisted() {
    return shortlisted;
  }

  /**
   * Sets the shortlisted.
   *
   * @param shortlisted the new shortlisted
   */
  public void setShortlisted(boolean shortlisted) {
    this.shortlisted = shortlisted;
  }

  /**
   * Gets the background color.
   *
   * @return the background color
   */
  public String getBackgroundColor() {
    return backgroundColor;
  }

  /**
   * Sets the background color.
   *
   * @param backgroundColor the new background color
   */
  public void setBackgroundColor(String backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  /**
   * Gets the start bar color.
   *
   * @return the start bar color
   */
  public String getStartBarColor() {
    return startBarColor;
  }

  /**
   * Sets the start bar color.
   *
   * @param startBarColor the new start bar color
   */
  public void setStartBarColor(String startBarColor) {
    this.startBarColor = startBarColor;
  }

  /**
   * Gets the title text color.
   *
   * @return the title text color
   */
  public String getTitleTextColor() {
    return titleTextColor;
  }

  /**
   * Sets the title text color.
   *
   * @param titleTextColor the new title text color
   */
  public void setTitleTextColor(String titleTextColor) {
    this.titleTextColor = titleTextColor;
  }

  /**
   * Gets the subtitle text color.
   *
   * @return the subtitle text color
   */
  public String getSubtitleTextColor() {
    return subtitleTextColor;
  }

  /**
   * Sets the subtitle text color.
   *
   * @param subtitleTextColor the new subtitle text color
   */
  public void setSubtitleTextColor(String subtitleTextColor) {
    this.subtitleTextColor = subtitleTextColor;
  }


  /**
   * Gets the data type.
   *
   * @return the data type
   */
  public abstract DataTypeEnum getDataType();

  // -----------------------------------------------------------
  // Utility methods
  // -----------------------------------------------------------

  /**
   * Gets the smart action suffix.
   *
   * @return the smart action suffix
   */
  public String getSmartActionSuffix() {
    // Builds the result as prefix + "/" + id, so an id of "42" yields the prefix followed by
    // "/42". The adapter prepends "shortlist" or "unshortlist" with no separator.
    String prefix = getDataType().getSmartActionNamePrefix();
    return prefix + "/" + getId();
  }

  /**
   * Checks if is shortlistable.
   *
   * @return true, if is shortlistable
   */
  public abstract boolean isShortlistable();
}
