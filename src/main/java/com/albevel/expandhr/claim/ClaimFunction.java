/*
 * Prepares locally stored claims for upload. getArrearDocs reads the claims from DBHelper and
 * attaches each one's file records by its arrear ID, and objectToJSON turns that list into a JSON
 * string with Gson.
 */
package com.albevel.expandhr.claim;

import android.util.Log;

import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.model.PersonnelClaim;
import com.albevel.expandhr.model.PersonnelClaimFileDetail;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class ClaimFunction {

    public ArrayList<PersonnelClaim> getArrearDocs(DBHelper dbHelper) {

        ArrayList<PersonnelClaim> personnelClaims = dbHelper.getPersonnelClaim();

        for(PersonnelClaim claim:personnelClaims){

            ArrayList<PersonnelClaimFileDetail> personnelClaimFile = dbHelper.getPersonnelClaimFile(claim.getPersonnelArrearID());

            // A null file list leaves the claim's existing file detail untouched.
            if(personnelClaimFile!=null) {
                claim.setPersonnelClaimFileDetail(personnelClaimFile);
            }
        }
        return personnelClaims;
    }

    public String objectToJSON(ArrayList<PersonnelClaim> personnelClaims) {
        String json = "";
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // serializeNulls writes null fields as explicit nulls instead of dropping them; on any
            // exception the empty string is returned.
            gsonBuilder.serializeNulls();
            Gson gson = gsonBuilder.create();
            json = gson.toJson(personnelClaims);
        } catch (Exception exception) {
            Log.e("ClaimFunction", exception.toString());
        }
        return json;
    }

}
