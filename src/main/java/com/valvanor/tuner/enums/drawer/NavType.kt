/*
 * Drawer row kinds, each paired with a distinct integer from 0 to 7.
 */
package com.valvanor.tuner.enums.drawer

enum class NavType(val value: Int) {

    HEADER(0),
    SECTION_HEADER(1),
    ACCOUNT(2),
    MENU_ITEM(3),
    PROMO_ITEM(4),
    FOOTER(5),
    DIVIDER(6),
    SUPPORT_ITEM(7),
}
