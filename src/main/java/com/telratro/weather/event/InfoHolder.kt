/*
 * Immutable event object that wraps a single ConstellationInfo value.
 */
package com.telratro.weather.event

import com.telratro.weather.bean.ConstellationInfo

class InfoHolder(val info: ConstellationInfo)
