package com.app.adTranquilityPro.presentation.refund
