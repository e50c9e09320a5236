package com.mg.wydatki;

// Only the type of Raporty's unused mAdapter field; nothing creates or uses it.
public class RaportyAdapter {
}
