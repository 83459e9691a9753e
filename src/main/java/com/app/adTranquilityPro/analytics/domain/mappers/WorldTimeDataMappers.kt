package com.app.adTranquilityPro.analytics.domain.mappers
