/*
 * User data contract: a settable string id plus class and group types.
 */
package com.syrivel.domain.entity.userdata;

public interface IUserDataEntity {
  String getId();

  void setId(String id);

  String getClassType();

  String getGroupType();
}
