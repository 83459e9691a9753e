package com.app.adTranquilityPro.onboarding.ui.authorization
