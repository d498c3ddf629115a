package com.albevel.expandhr.attendance;

import androidx.appcompat.app.AppCompatActivity;

// Placeholder: the mark in / mark out screen is being written.
public class AttendanceDetailsActivity extends AppCompatActivity {
}
