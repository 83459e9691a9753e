package com.app.adTranquilityPro.app.extensions.viewbinding
