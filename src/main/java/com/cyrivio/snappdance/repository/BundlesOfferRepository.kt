/*
 * Declares an empty class with no constructor parameters or members.
 */
package com.cyrivio.snappdance.repository

class BundlesOfferRepository
