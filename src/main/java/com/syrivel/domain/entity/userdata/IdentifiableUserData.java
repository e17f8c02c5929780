/*
 * Stores the id for IUserDataEntity; the field is transient, so Java serialization skips it.
 */
package com.syrivel.domain.entity.userdata;

public abstract class IdentifiableUserData implements IUserDataEntity {

  private transient String uniqueID;

  @Override
  public String getId() {
    return uniqueID;
  }

  @Override
  public void setId(String id) {
    uniqueID = id;
  }
}
