/*
 * Shows a list of settings as one checkbox row each and writes every toggle straight to the Config
 * table through SQLite. Three parallel lists come in: the checkbox labels, which are also the
 * adapter's backing list and so set the row count, the stored status strings, and the description
 * text, all read at the same position. getView builds the row, checks the box when the status is
 * exactly "True", and attaches a click listener that maps the label text to a column name and
 * calls SalvarConfig with "True" or "False". A label outside the eleven known ones is shown but
 * never saved.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;

import java.util.ArrayList;

public class itemConfig2 extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> itemCheck;
    private final ArrayList<String> itemStatus;
    private final ArrayList<String> itemDescricao;

    public itemConfig2(Activity context, ArrayList<String> itemCheck, ArrayList<String> itemStatus, ArrayList<String> itemDescricao) {
        // itemCheck is handed to ArrayAdapter, so getCount is its size; itemStatus and
        // itemDescricao must hold at least as many entries or get(position) throws
        // IndexOutOfBoundsException.
        super(context, R.layout.item_config2, itemCheck);
        this.context = context;
        this.itemCheck = itemCheck;
        this.itemStatus = itemStatus;
        this.itemDescricao = itemDescricao;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the view argument is not reused, so each row's
        // checked state and listener are set up from scratch.
        final View rowView = inflater.inflate(R.layout.item_config2, null, true);

        final CheckBox chkCheck = (CheckBox) rowView.findViewById(R.id.itemConfig2_chkCheck);
        TextView lblDescricao = (TextView) rowView.findViewById(R.id.itemConfig2_lblDescricao);

        chkCheck.setText(itemCheck.get(position));
        lblDescricao.setText(itemDescricao.get(position));

        // The comparison is exact and case-sensitive: "true" or "TRUE" leaves the box unchecked.
        if (itemStatus.get(position).equals("True")){
            chkCheck.setChecked(true);
        }else{
            chkCheck.setChecked(false);
        }
        // The listener reads isChecked after the click has already toggled the box, so a box that
        // ends up checked saves "True".
        chkCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching is on the label text, so a label string in the data must match one of
                // these literals for its setting to be saved; e.g. "PDV Produto?" maps to column
                // CheckPDVProduto.
                if (chkCheck.isChecked()){
                    if (chkCheck.getText().toString().equals("Teclado Alfanumérico?")){
                        SalvarConfig(context,"True","TipoTextProd");
                    }else if(chkCheck.getText().toString().equals("Check-List Lista?")){
                        SalvarConfig(context,"True","CheckListLista");
                    }else if(chkCheck.getText().toString().equals("Check-List PDF Lista?")){
                        SalvarConfig(context,"True","CheckListListaPDF");
                    }else if(chkCheck.getText().toString().equals("PDV Comanda?")){
                        SalvarConfig(context,"True","CheckPDV");
                    }else if(chkCheck.getText().toString().equals("PDV Produto?")){
                        SalvarConfig(context,"True","CheckPDVProduto");
                    }else if(chkCheck.getText().toString().equals("Cliente Comanda?")){
                        SalvarConfig(context,"True","CheckNomeComanda");
                    }else if(chkCheck.getText().toString().equals("Func. Comanda?")) {
                        SalvarConfig(context, "True", "CheckFuncComanda");
                    }else if(chkCheck.getText().toString().equals("Tamanho Pedido?")) {
                        SalvarConfig(context, "True", "CheckTamanhoPedido");
                    }else if(chkCheck.getText().toString().equals("Tipo Comanda 2?")) {
                        SalvarConfig(context, "True", "CheckTipoComanda");
                    }else if(chkCheck.getText().toString().equals("Salvar Produto App?")) {
                        SalvarConfig(context, "True", "CheckSalvarProduto");
                    }else if(chkCheck.getText().toString().equals("Pedido Pendente?")) {
                        SalvarConfig(context, "True", "CheckPedidoPendente");
                    }
                }else {
                    // Same label-to-column table as the checked branch, writing "False" when the
                    // box has just been unchecked.
                    if (chkCheck.getText().toString().equals("Teclado Alfanumérico?")) {
                        SalvarConfig(context, "False", "TipoTextProd");
                    } else if(chkCheck.getText().toString().equals("Check-List Lista?")){
                        SalvarConfig(context,"False","CheckListLista");
                    }else if(chkCheck.getText().toString().equals("Check-List PDF Lista?")){
                        SalvarConfig(context,"False","CheckListListaPDF");
                    }else if(chkCheck.getText().toString().equals("PDV Comanda?")){
                        SalvarConfig(context,"False","CheckPDV");
                    }else if(chkCheck.getText().toString().equals("PDV Produto?")){
                        SalvarConfig(context,"False","CheckPDVProduto");
                    }else if(chkCheck.getText().toString().equals("Cliente Comanda?")){
                        SalvarConfig(context,"False","CheckNomeComanda");
                    }else if(chkCheck.getText().toString().equals("Func. Comanda?")){
                        SalvarConfig(context,"False","CheckFuncComanda");
                    }else if(chkCheck.getText().toString().equals("Tamanho Pedido?")) {
                        SalvarConfig(context, "False", "CheckTamanhoPedido");
                    }else if(chkCheck.getText().toString().equals("Tipo Comanda 2?")) {
                        SalvarConfig(context, "False", "CheckTipoComanda");
                    }else if(chkCheck.getText().toString().equals("Salvar Produto App?")) {
                        SalvarConfig(context, "False", "CheckSalvarProduto");
                    }else if(chkCheck.getText().toString().equals("Pedido Pendente?")) {
                        SalvarConfig(context, "False", "CheckPedidoPendente");
                    }
                }
            }
        });

        return rowView;
    }

    /**
     * Shows the given text as a short Toast on the given context.
     */
    public void Mensagem(Context Context, String Mensagem){
        Toast.makeText(Context,Mensagem,Toast.LENGTH_SHORT).show();
    }


    /**
     * Builds an UPDATE with no WHERE clause, so every row of Config gets parColuna set to the
     * quoted parCheck; e.g. ("True", "CheckPDV") runs Update Config set CheckPDV='True'. Any
     * exception from opening the database or running the statement is caught and dropped, and the
     * checkbox stays changed on screen either way.
     */
    private void SalvarConfig(Context context, String parCheck, String parColuna) {
        try{
            SQLite db = new SQLite(context);
            db.InsertSQLlite("Update Config set " + parColuna + "='" + parCheck + "'");
        }catch (Exception e){
        }

    }
}
