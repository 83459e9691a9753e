package com.app.adTranquilityPro.app.notifications
