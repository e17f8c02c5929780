/*
 * Holds one user-data record as a flat, untyped row, with a field for each DataField.ColumnType
 * column: class and group labels, the target reference, ten integer, ten date and ten string
 * slots, and the key, origin and timestamp columns. The typed entities in this package, such as
 * SharedLocationData, ShortList, Visited and UserSearch, fix their class and group labels to
 * constants and give the generic slots fixed meanings. This class instead keeps whatever values
 * were set, so it can carry a record of any class or group. Instances come from FACTORY or the
 * implicit constructor and are filled through the setters or by Gson, where three fields use the
 * JSON names set by SerializedName.
 */
package com.syrivel.domain.entity.userdata;

import com.google.gson.annotations.SerializedName;
import com.syrivel.domain.entity.userdata.annotation.DataField;
import com.syrivel.domain.entity.userdata.annotation.DataField.ColumnType;

import java.util.Date;

/**
 * Declares no constructor, so the implicit no-argument one leaves every boxed and reference field
 * null and every long timestamp at 0.
 */
public class RawUserData extends IdentifiableUserData{
	
	/**
	 * Under Gson this field is read and written as the JSON key "id", not user_data_id. Renaming
	 * the Java field leaves the JSON unchanged, but editing the annotation changes the key.
	 */
	@SerializedName("id")
	@DataField(column=ColumnType.PARAM_USER_DATA_ID)
	private Integer user_data_id;
	/**
	 * Gson maps the JSON key "class" here; class is a Java keyword, so the field itself cannot
	 * take that name. getClassType returns this value unchanged.
	 */
	@SerializedName("class")
	@DataField(column=ColumnType.CLASS)
	private String classType;
	/**
	 * Gson maps the JSON key "group_name" here. The fields below carry no SerializedName, so Gson
	 * names them through its configured field naming policy, which by default keeps the field
	 * name, e.g. pl_int2.
	 */
	@SerializedName("group_name")
	@DataField(column=ColumnType.GROUP_NAME)
	private String groupType;
	/**
	 * Held as plain text, while ShortList, Visited, UserSearch and SharedLocationData keep the
	 * same TARGET_TYPE column as a TargetType enum. TargetType.getValue gives the text of a
	 * constant, e.g. DEAL gives "exhibitor_deal".
	 */
	@DataField(column=ColumnType.TARGET_TYPE)
	private String target_type;
	/**
	 * Boxed, so an absent target is null here, whereas ShortList, Visited and SharedLocationData
	 * hold this column as a primitive int that reads 0 when unset.
	 */
	@DataField(column=ColumnType.TARGET_ID)
	private Integer target_id;
	/**
	 * The PARAM_BOOL column, which VisitableShortList uses for its visited flag; null until set.
	 */
	@DataField(column=ColumnType.PARAM_BOOL)
	private Boolean pl_bool;
	/**
	 * PARAM_INT through PARAM_INT10 are ten generic integer slots whose meaning depends on the
	 * record's class and group. SharedLocationData, for one, keeps its booth id in PARAM_INT. Each
	 * is null until set.
	 */
	@DataField(column=ColumnType.PARAM_INT)
	private Integer pl_int;
	@DataField(column=ColumnType.PARAM_INT2)
	private Integer pl_int2;
	@DataField(column=ColumnType.PARAM_INT3)
	private Integer pl_int3;
	@DataField(column=ColumnType.PARAM_INT4)
	private Integer pl_int4;
	@DataField(column=ColumnType.PARAM_INT5)
	private Integer pl_int5;
	@DataField(column=ColumnType.PARAM_INT6)
	private Integer pl_int6;
	@DataField(column=ColumnType.PARAM_INT7)
	private Integer pl_int7;
	@DataField(column=ColumnType.PARAM_INT8)
	private Integer pl_int8;
	@DataField(column=ColumnType.PARAM_INT9)
	private Integer pl_int9;
	@DataField(column=ColumnType.PARAM_INT10)
	private Integer pl_int10;
	/**
	 * Ten generic date slots; SharedLocationData keeps its last edit time in PARAM_DATE_1 and
	 * UserSearch its search time. Date is mutable and the accessors pass the same instance in and
	 * out, so changing a returned Date changes this record.
	 */
	@DataField(column=ColumnType.PARAM_DATE_1)
	private Date pl_dt1;
	@DataField(column=ColumnType.PARAM_DATE_2)
	private Date pl_dt2;
	@DataField(column=ColumnType.PARAM_DATE_3)
	private Date pl_dt3;
	@DataField(column=ColumnType.PARAM_DATE_4)
	private Date pl_dt4;
	@DataField(column=ColumnType.PARAM_DATE_5)
	private Date pl_dt5;
	@DataField(column=ColumnType.PARAM_DATE_6)
	private Date pl_dt6;
	@DataField(column=ColumnType.PARAM_DATE_7)
	private Date pl_dt7;
	@DataField(column=ColumnType.PARAM_DATE_8)
	private Date pl_dt8;
	@DataField(column=ColumnType.PARAM_DATE_9)
	private Date pl_dt9;
	@DataField(column=ColumnType.PARAM_DATE_10)
	private Date pl_dt10;
	/**
	 * Ten generic string slots. For example, SharedLocationData keeps JSON text in PARAM_STRING_1
	 * and PARAM_STRING_2, ShortList and Visited keep their source label in PARAM_STRING_1, and
	 * UserSearch keeps its query there.
	 */
	@DataField(column=ColumnType.PARAM_STRING_1)
	private String pl_str1;
	@DataField(column=ColumnType.PARAM_STRING_2)
	private String pl_str2;
	@DataField(column=ColumnType.PARAM_STRING_3)
	private String pl_str3;
	@DataField(column=ColumnType.PARAM_STRING_4)
	private String pl_str4;
	@DataField(column=ColumnType.PARAM_STRING_5)
	private String pl_str5;
	@DataField(column=ColumnType.PARAM_STRING_6)
	private String pl_str6;
	@DataField(column=ColumnType.PARAM_STRING_7)
	private String pl_str7;
	@DataField(column=ColumnType.PARAM_STRING_8)
	private String pl_str8;
	@DataField(column=ColumnType.PARAM_STRING_9)
	private String pl_str9;
	@DataField(column=ColumnType.PARAM_STRING_10)
	private String pl_str10;
	/**
	 * user_id, sherpa_key and ext_key are kept as opaque strings; this class neither parses nor
	 * validates them.
	 */
	@DataField(column=ColumnType.USER_ID)
	private String user_id;
	@DataField(column=ColumnType.SHERPA_KEY)
	private String sherpa_key;
	@DataField(column=ColumnType.EXT_KEY)
	private String ext_key;
	/**
	 * The four timestamp columns are primitive long, unlike the Date slots, so they can never be
	 * null. An unset timestamp reads 0, and a stored 0 cannot be told apart from one that was
	 * never set.
	 */
	@DataField(column=ColumnType.LAST_SYNC_DT)
	private long last_sync_dt;
	@DataField(column=ColumnType.CREATE_DT)
	private long create_dt;
	@DataField(column=ColumnType.UPDATE_DT)
	private long update_dt;
	@DataField(column=ColumnType.DELETE_DT)
	private long delete_dt;
	/**
	 * Free-form origin labels, stored with no checks.
	 */
	@DataField(column=ColumnType.CREATE_ORIGIN)
	private String create_origin;
	@DataField(column=ColumnType.UPDATE_ORIGIN)
	private String update_origin;
	@DataField(column=ColumnType.DELETE_ORIGIN)
	private String delete_origin;
	
	/**
	 * Shared, stateless factory whose create call returns a new, empty RawUserData each time, so
	 * filled results never share state. Typing it UserDataFactory<RawUserData> requires
	 * RawUserData to be an IUserDataEntity, which it is through IdentifiableUserData.
	 */
	public static final UserDataFactory<RawUserData> FACTORY = new UserDataFactory<RawUserData>() {
		@Override
		public RawUserData create() {
			return new RawUserData();
		}
	};
    /**
     * Returns the stored classType, or null if it was never set, whereas the typed entities return
     * a fixed constant. A row whose classType was set to "flag_ex" reads back "flag_ex".
     */
    @Override
    public String getClassType() {
        return classType;
    }
    public void setClassType(String classType) {
        this.classType = classType;
    }
    /**
     * Returns the stored groupType as is; nothing here derives it from the other columns.
     */
    @Override
    public String getGroupType() {
        return groupType;
    }
    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }
    /**
     * The getters and setters below store and return values as given, with no null checks, copying
     * or range limits. A boxed getter returns null for an unset slot.
     */
    public Integer getUser_data_id() {
        return user_data_id;
    }
    public void setUser_data_id(Integer user_data_id) {
        this.user_data_id = user_data_id;
    }
    public String getTarget_type() {
        return target_type;
    }
    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }
    public Integer getTarget_id() {
        return target_id;
    }
    public void setTarget_id(Integer target_id) {
        this.target_id = target_id;
    }
    public Boolean getPl_bool() {
        return pl_bool;
    }
    public void setPl_bool(Boolean pl_bool) {
        this.pl_bool = pl_bool;
    }
    public Integer getPl_int() {
        return pl_int;
    }
    public void setPl_int(Integer pl_int) {
        this.pl_int = pl_int;
    }
    public Integer getPl_int2() {
        return pl_int2;
    }
    public void setPl_int2(Integer pl_int2) {
        this.pl_int2 = pl_int2;
    }
    public Integer getPl_int3() {
        return pl_int3;
    }
    public void setPl_int3(Integer pl_int3) {
        this.pl_int3 = pl_int3;
    }
    public Integer getPl_int4() {
        return pl_int4;
    }
    public void setPl_int4(Integer pl_int4) {
        this.pl_int4 = pl_int4;
    }
    public Integer getPl_int5() {
        return pl_int5;
    }
    public void setPl_int5(Integer pl_int5) {
        this.pl_int5 = pl_int5;
    }
    public Integer getPl_int6() {
        return pl_int6;
    }
    public void setPl_int6(Integer pl_int6) {
        this.pl_int6 = pl_int6;
    }
    public Integer getPl_int7() {
        return pl_int7;
    }
    public void setPl_int7(Integer pl_int7) {
        this.pl_int7 = pl_int7;
    }
    public Integer getPl_int8() {
        return pl_int8;
    }
    public void setPl_int8(Integer pl_int8) {
        this.pl_int8 = pl_int8;
    }
    public Integer getPl_int9() {
        return pl_int9;
    }
    public void setPl_int9(Integer pl_int9) {
        this.pl_int9 = pl_int9;
    }
    public Integer getPl_int10() {
        return pl_int10;
    }
    public void setPl_int10(Integer pl_int10) {
        this.pl_int10 = pl_int10;
    }
    public Date getPl_dt1() {
        return pl_dt1;
    }
    public void setPl_dt1(Date pl_dt1) {
        this.pl_dt1 = pl_dt1;
    }
    public Date getPl_dt2() {
        return pl_dt2;
    }
    public void setPl_dt2(Date pl_dt2) {
        this.pl_dt2 = pl_dt2;
    }
    public Date getPl_dt3() {
        return pl_dt3;
    }
    public void setPl_dt3(Date pl_dt3) {
        this.pl_dt3 = pl_dt3;
    }
    public Date getPl_dt4() {
        return pl_dt4;
    }
    public void setPl_dt4(Date pl_dt4) {
        this.pl_dt4 = pl_dt4;
    }
    public Date getPl_dt5() {
        return pl_dt5;
    }
    public void setPl_dt5(Date pl_dt5) {
        this.pl_dt5 = pl_dt5;
    }
    public Date getPl_dt6() {
        return pl_dt6;
    }
    public void setPl_dt6(Date pl_dt6) {
        this.pl_dt6 = pl_dt6;
    }
    public Date getPl_dt7() {
        return pl_dt7;
    }
    public void setPl_dt7(Date pl_dt7) {
        this.pl_dt7 = pl_dt7;
    }
    public Date getPl_dt8() {
        return pl_dt8;
    }
    public void setPl_dt8(Date pl_dt8) {
        this.pl_dt8 = pl_dt8;
    }
    public Date getPl_dt9() {
        return pl_dt9;
    }
    public void setPl_dt9(Date pl_dt9) {
        this.pl_dt9 = pl_dt9;
    }
    public Date getPl_dt10() {
        return pl_dt10;
    }
    public void setPl_dt10(Date pl_dt10) {
        this.pl_dt10 = pl_dt10;
    }
    public String getPl_str1() {
        return pl_str1;
    }
    public void setPl_str1(String pl_str1) {
        this.pl_str1 = pl_str1;
    }
    public String getPl_str2() {
        return pl_str2;
    }
    public void setPl_str2(String pl_str2) {
        this.pl_str2 = pl_str2;
    }
    public String getPl_str3() {
        return pl_str3;
    }
    public void setPl_str3(String pl_str3) {
        this.pl_str3 = pl_str3;
    }
    public String getPl_str4() {
        return pl_str4;
    }
    public void setPl_str4(String pl_str4) {
        this.pl_str4 = pl_str4;
    }
    public String getPl_str5() {
        return pl_str5;
    }
    public void setPl_str5(String pl_str5) {
        this.pl_str5 = pl_str5;
    }
    public String getPl_str6() {
        return pl_str6;
    }
    public void setPl_str6(String pl_str6) {
        this.pl_str6 = pl_str6;
    }
    public String getPl_str7() {
        return pl_str7;
    }
    public void setPl_str7(String pl_str7) {
        this.pl_str7 = pl_str7;
    }
    public String getPl_str8() {
        return pl_str8;
    }
    public void setPl_str8(String pl_str8) {
        this.pl_str8 = pl_str8;
    }
    public String getPl_str9() {
        return pl_str9;
    }
    public void setPl_str9(String pl_str9) {
        this.pl_str9 = pl_str9;
    }
    public String getPl_str10() {
        return pl_str10;
    }
    public void setPl_str10(String pl_str10) {
        this.pl_str10 = pl_str10;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public String getSherpa_key() {
        return sherpa_key;
    }
    public void setSherpa_key(String sherpa_key) {
        this.sherpa_key = sherpa_key;
    }
    public String getExt_key() {
        return ext_key;
    }
    public void setExt_key(String ext_key) {
        this.ext_key = ext_key;
    }
    /**
     * Returns 0 when never set, since the field is a primitive long.
     */
    public long getLast_sync_dt() {
        return last_sync_dt;
    }
    public void setLast_sync_dt(long last_sync_dt) {
        this.last_sync_dt = last_sync_dt;
    }
    public long getCreate_dt() {
        return create_dt;
    }
    public void setCreate_dt(long create_dt) {
        this.create_dt = create_dt;
    }
    public long getUpdate_dt() {
        return update_dt;
    }
    public void setUpdate_dt(long update_dt) {
        this.update_dt = update_dt;
    }
    public long getDelete_dt() {
        return delete_dt;
    }
    public void setDelete_dt(long delete_dt) {
        this.delete_dt = delete_dt;
    }
    public String getCreate_origin() {
        return create_origin;
    }
    public void setCreate_origin(String create_origin) {
        this.create_origin = create_origin;
    }
    public String getUpdate_origin() {
        return update_origin;
    }
    public void setUpdate_origin(String update_origin) {
        this.update_origin = update_origin;
    }
    public String getDelete_origin() {
        return delete_origin;
    }
    public void setDelete_origin(String delete_origin) {
        this.delete_origin = delete_origin;
    }
	/**
	 * Builds a one-line dump of each field declared in this class. String fields and user_data_id
	 * are wrapped in single quotes and the rest printed bare; nulls print as null, Dates through
	 * Date.toString and timestamps as raw long numbers. Output starts with classType and groupType
	 * rather than following the declaration order, e.g. RawUserData{classType='null',
	 * groupType='null', user_data_id='7', ...} for a row with only id 7 set.
	 */
	@Override
	public String toString() {
	    return "RawUserData{" +
	            "classType='" + classType + '\'' +
	            ", groupType='" + groupType + '\'' +
	            ", user_data_id='" + user_data_id + '\'' +
	            ", target_type='" + target_type + '\'' +
	            ", target_id=" + target_id +
	            ", pl_bool=" + pl_bool +
	            ", pl_int=" + pl_int +
	            ", pl_int2=" + pl_int2 +
	            ", pl_int3=" + pl_int3 +
	            ", pl_int4=" + pl_int4 +
	            ", pl_int5=" + pl_int5 +
	            ", pl_int6=" + pl_int6 +
	            ", pl_int7=" + pl_int7 +
	            ", pl_int8=" + pl_int8 +
	            ", pl_int9=" + pl_int9 +
	            ", pl_int10=" + pl_int10 +
	            ", pl_dt1=" + pl_dt1 +
	            ", pl_dt2=" + pl_dt2 +
	            ", pl_dt3=" + pl_dt3 +
	            ", pl_dt4=" + pl_dt4 +
	            ", pl_dt5=" + pl_dt5 +
	            ", pl_dt6=" + pl_dt6 +
	            ", pl_dt7=" + pl_dt7 +
	            ", pl_dt8=" + pl_dt8 +
	            ", pl_dt9=" + pl_dt9 +
	            ", pl_dt10=" + pl_dt10 +
	            ", pl_str1='" + pl_str1 + '\'' +
	            ", pl_str2='" + pl_str2 + '\'' +
	            ", pl_str3='" + pl_str3 + '\'' +
	            ", pl_str4='" + pl_str4 + '\'' +
	            ", pl_str5='" + pl_str5 + '\'' +
	            ", pl_str6='" + pl_str6 + '\'' +
	            ", pl_str7='" + pl_str7 + '\'' +
	            ", pl_str8='" + pl_str8 + '\'' +
	            ", pl_str9='" + pl_str9 + '\'' +
	            ", pl_str10='" + pl_str10 + '\'' +
	            ", user_id='" + user_id + '\'' +
	            ", sherpa_key='" + sherpa_key + '\'' +
	            ", ext_key='" + ext_key + '\'' +
	            ", last_sync_dt=" + last_sync_dt +
	            ", create_dt=" + create_dt +
	            ", update_dt=" + update_dt +
	            ", delete_dt=" + delete_dt +
	            ", create_origin='" + create_origin + '\'' +
	            ", update_origin='" + update_origin + '\'' +
	            ", delete_origin='" + delete_origin + '\'' +
	            '}';
	}

	
}
