package com.telratro.weather.event

/**
 * Posted on EventBus when a saved city is removed; carries its name.
 */
class CityRemovedEvent(val city: String)
