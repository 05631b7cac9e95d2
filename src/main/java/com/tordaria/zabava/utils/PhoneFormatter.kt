package com.tordaria.zabava.utils

/** Shows a phone number the way people read it: 79001234567 as "+7 (900) 123-45-67". */
object PhoneFormatter {

    fun format(phone: String): String {
        val digits = phone.filter { it.isDigit() }
        if (digits.length != 11) return phone
        return "+${digits[0]} (${digits.substring(1, 4)}) ${digits.substring(4, 7)}-${digits.substring(7, 9)}-${digits.substring(9)}"
    }
}
