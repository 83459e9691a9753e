package com.app.adTranquilityPro.presentation.blockedspam
