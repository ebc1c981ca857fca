/*
 * Row item that carries the email and version text for the account row.
 */
package dk.tv2.tv2playtv.mypage

import androidx.leanback.widget.Row

class AccountRow(val email: String, val version: String) : Row()
