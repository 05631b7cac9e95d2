/*
 * The payment kinds a PaymentMethod names; OTHER is its default.
 */
package ru.rt.video.app.networkdata.data

enum class PaymentName { PREPAID, ACCOUNT_CREDIT, ANY_CARD, LINKED_CARD, RECURRENT_LINKED_CARD, OTHER }
