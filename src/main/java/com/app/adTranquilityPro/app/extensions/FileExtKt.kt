package com.app.adTranquilityPro.app.extensions
