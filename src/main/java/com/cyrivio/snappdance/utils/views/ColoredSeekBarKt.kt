package com.cyrivio.snappdance.utils.views
