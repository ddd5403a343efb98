/*
 * Shows a list of saved server addresses, one row per code in itemCodigo, with the address, a
 * primary marker and a database name read from parallel lists at the same position. The other
 * lists must be at least as long as itemCodigo, which backs the adapter and sets the row count.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.R;

import java.util.ArrayList;

public class itemIP extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> itemCodigo;
    private final ArrayList<String> itemIP;
    private final ArrayList<String> itemPrincipal;
    private final ArrayList<String> itemCheck;
    private final ArrayList<String> itemBanco;

    public itemIP(Activity context, ArrayList<String> itemCodigo, ArrayList<String> itemIP, ArrayList<String> itemPrincipal, ArrayList<String> itemCheck, ArrayList<String> itemBanco) {
        super(context, R.layout.item_ip, itemCodigo);
        this.context = context;
        this.itemCodigo = itemCodigo;
        this.itemIP = itemIP;
        this.itemPrincipal = itemPrincipal;
        this.itemCheck = itemCheck;
        this.itemBanco = itemBanco;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        final View rowView = inflater.inflate(R.layout.item_ip, null, true);

        TextView lblCodigo = (TextView) rowView.findViewById(R.id.itemIP_lblCod);
        TextView lblIP = (TextView) rowView.findViewById(R.id.itemIP_lblIP);
        TextView lblBanco = (TextView) rowView.findViewById(R.id.itemIP_lblBanco);
        TextView lblPrincipal = (TextView) rowView.findViewById(R.id.itemIP_lblPrincipal);


        // The code gets a "Cód. " prefix, so code 3 shows as Cód. 3.
        lblCodigo.setText("Cód. " + itemCodigo.get(position));
        lblIP.setText(itemIP.get(position));
        // Only the exact value "PRINCIPAL" is displayed; any other value, including a lowercase
        // one, is replaced by a single space.
        if(itemPrincipal.get(position).equals("PRINCIPAL")){
            lblPrincipal.setText(itemPrincipal.get(position));
        }else {
            lblPrincipal.setText(" ");
        }

        // "VAZIO" still sets the text but hides the label with INVISIBLE, so it keeps its place in
        // the layout; any other value is shown and made visible explicitly.
        if(itemBanco.get(position).equals("VAZIO")){
            lblBanco.setText(itemBanco.get(position));
            lblBanco.setVisibility(View.INVISIBLE);
        }else {
            lblBanco.setText(itemBanco.get(position));
            lblBanco.setVisibility(View.VISIBLE);
        }

        return rowView;
    }

    public void Mensagem(Context Context, String Mensagem){
        Toast.makeText(Context,Mensagem,Toast.LENGTH_SHORT).show();
    }
}
