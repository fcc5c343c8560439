/*
 * Immutable event object that carries a single city name string.
 */
package com.telratro.weather.event

class CityHolder(val city: String)
