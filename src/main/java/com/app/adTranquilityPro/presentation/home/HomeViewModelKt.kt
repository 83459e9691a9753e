package com.app.adTranquilityPro.presentation.home
