/*
 * Carries one city name string as an immutable event parameter.
 */
package com.telratro.weather.event

class CityParam(val city:String)
