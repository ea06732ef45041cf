/*
 * Lists the user types, each tied to a fixed raw string value.
 */
package com.raldeno.appservice.user

public enum class UserType(public val rawValue: String) {
  GUEST("Guest"),
  NORMAL("Normal"),
  BRONZE("Bronze"),
  SILVER("Silver"),
  GOLD("Gold"),
  PLATINUM("Platinum"),
  PRIVATE_CLIENT("PrivateClient"),
}
