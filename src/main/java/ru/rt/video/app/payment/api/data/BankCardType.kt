/*
 * The payment system of a linked card; UNKNOWN is the default.
 */
package ru.rt.video.app.payment.api.data

enum class BankCardType { VISA, MASTERCARD, MAESTRO, MIR, UNKNOWN }
