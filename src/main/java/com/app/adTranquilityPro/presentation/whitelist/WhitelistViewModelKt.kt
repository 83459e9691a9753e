package com.app.adTranquilityPro.presentation.whitelist
