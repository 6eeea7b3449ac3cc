package com.cyrivio.snappdance.ui

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity()
