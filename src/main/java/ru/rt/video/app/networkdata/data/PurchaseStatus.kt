/*
 * The states a purchase history entry can be in.
 */
package ru.rt.video.app.networkdata.data

enum class PurchaseStatus { PENDING, SUCCESS, REJECTED }
