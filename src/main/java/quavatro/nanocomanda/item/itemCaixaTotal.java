/*
 * Fills cash summary rows from five parallel string lists, one label per list, each read at the
 * row's position. The strings are shown exactly as given, so any number or currency formatting
 * must be done before the lists are passed in. Mensagem is a plain short-toast helper.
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

public class itemCaixaTotal extends ArrayAdapter<String> {

    private final Activity context;

    private final ArrayList<String> vetUser;
    private final ArrayList<String> vetPagamento;
    private final ArrayList<String> vetCredito;
    private final ArrayList<String> vetDebito;
    private final ArrayList<String> vetSaldo;



    public itemCaixaTotal(Activity context, ArrayList<String> vetUser, ArrayList<String> vetPagamento, ArrayList<String> vetCredito ,ArrayList<String> vetDebito ,ArrayList<String> vetSaldo) {
        // vetSaldo is the list handed to the superclass, so its size is the row count. The other
        // four lists are read at the same position and must be at least as long, or getView throws
        // IndexOutOfBoundsException.
        super(context, quavatro.nanocomanda.R.layout.item_caixatotal, vetSaldo);
        this.context = context;

        this.vetUser = vetUser;
        this.vetPagamento = vetPagamento;
        this.vetCredito = vetCredito;
        this.vetDebito = vetDebito;
        this.vetSaldo = vetSaldo;

     }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on each call and the recycled view parameter is not reused.
        View rowView= inflater.inflate(R.layout.item_caixatotal, null, true);

           TextView lblUser  = (TextView) rowView.findViewById(R.id.itemCaixaTotal_lblUser);
           TextView lblPagamento  = (TextView) rowView.findViewById(R.id.itemCaixaTotal_lblPagamento);
           TextView lblCredito  = (TextView) rowView.findViewById(R.id.itemCaixaTotal_lblCredito);
           TextView lblDebito  = (TextView) rowView.findViewById(R.id.itemCaixaTotal_lblDebito);
           TextView lblSaldo  = (TextView) rowView.findViewById(R.id.itemCaixaTotal_lblSaldo);

           // The labels are filled in the same order as the lists are declared: user, payment,
           // credit, debit and balance.
           lblUser.setText(vetUser.get(position));
           lblPagamento.setText(vetPagamento.get(position));
           lblCredito.setText(vetCredito.get(position));
           lblDebito.setText(vetDebito.get(position));
           lblSaldo.setText(vetSaldo.get(position));





         return rowView;
    }

    public void Mensagem(Context Context,String Mensagem)
    { Toast.makeText(Context,Mensagem, Toast.LENGTH_SHORT).show(); }
}
