/*
 * Declares a public class in the db package that has no fields or methods.
 */
package com.tordetia.anusualremind.controller.db;

public class BirthdayDao {
}
