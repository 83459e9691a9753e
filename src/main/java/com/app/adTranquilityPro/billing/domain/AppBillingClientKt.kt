package com.app.adTranquilityPro.billing.domain
