package com.app.adTranquilityPro.presentation.userplan
